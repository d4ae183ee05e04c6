/*
 * Shows a list of answer strings in rows of R.layout.row_answer_listview, each with its 1-based
 * number and remove and change buttons wired to static FormQuestionSubmitActivity.deleteItem and
 * changeItem calls. Each call carries the row index, the pager position given at construction and
 * the context. Row views are recycled through the AdapterHolder tag. The titles list is held by
 * reference, so changes to it appear only after notifyDataSetChanged.
 */
package com.zenrovik.sohateb.adapter.checklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovik.sohateb.FormQuestionSubmitActivity;
import com.zenrovik.sohateb.R;

import java.util.ArrayList;

public class AdapterListViewAnswers extends BaseAdapter {
    private ArrayList<String> mTitles = new ArrayList<String>();
    LayoutInflater mInflater;
    Context mContext;
    /**
     * Pager index passed unchanged to both button callbacks; it plays no part in drawing a row.
     */
    int mPagerPosition=0;


    public AdapterListViewAnswers(Context c, ArrayList<String> titles, int position) {
        mTitles = titles;
        mContext = c;
        mPagerPosition=position;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the title string at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterHolder adapterHolder = null;

        // A null convertView means no row to recycle, so one is inflated and its four child views
        // are looked up once and kept in the tag, letting later binds skip findViewById.
        if (convertView == null) {
            adapterHolder = new AdapterHolder();
            convertView = mInflater.inflate(R.layout.row_answer_listview, parent, false);

            adapterHolder.edt_answer = convertView.findViewById(R.id.edt_answerItem);
            adapterHolder.number = convertView.findViewById(R.id.txtView_number);
            adapterHolder.delete = convertView.findViewById(R.id.btn_remove);
            adapterHolder.change = convertView.findViewById(R.id.btn_change);

            convertView.setTag(adapterHolder);
        } else {
            adapterHolder = (AdapterHolder) convertView.getTag();
        }
        adapterHolder.edt_answer.setText(mTitles.get(position));
        // Shows the number after a " . " prefix, 1-based, so position 2 becomes " . 3".
        adapterHolder.number.setText(" . " + (position + 1));

        // Listeners are set on every bind, not only on inflate, because a recycled row must report
        // its current position rather than the one it first showed.
        adapterHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormQuestionSubmitActivity.deleteItem(position,mPagerPosition, mContext);

            }
        });

        // adapterHolder is reassigned above, so it is not effectively final and the anonymous
        // listener needs this final copy.
        final AdapterHolder finalAdapterHolder = adapterHolder;
        adapterHolder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as edited at click time, which may differ from the mTitles entry
                // shown at bind.
                FormQuestionSubmitActivity.changeItem(position, finalAdapterHolder.edt_answer.getText().toString(),mPagerPosition, mContext);

            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without new lookups.
     */
    static class AdapterHolder {

        EditText edt_answer;
        TextView number;
        ImageView delete;
        ImageView change;


    }

}
