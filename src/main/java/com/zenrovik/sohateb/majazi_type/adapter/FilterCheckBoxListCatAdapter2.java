/*
 * Lists Attrs items as checkboxes whose checked state is kept in the Attrs objects themselves.
 * Whoever holds the list therefore reads the user's choices straight from it. update replaces the
 * list and redraws all rows.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.model.Attrs;

import java.util.List;

public class FilterCheckBoxListCatAdapter2 extends RecyclerView.Adapter<FilterCheckBoxListCatAdapter2.MyView> {

   private List<Attrs> list;
    private Context mContext;

    public void update(List<Attrs> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public CheckBox txtTitle;
        public MyView(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);

        }
    }


    public FilterCheckBoxListCatAdapter2(Context context, List<Attrs> list) {
        this.list = list;
        this.mContext=context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_list2, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        final Attrs objIncome = list.get(position);
        // The old listener is cleared before setChecked. Otherwise, on a recycled row, restoring
        // this item's state would fire the previous item's listener and write that state into the
        // wrong Attrs.
        holder.txtTitle.setOnCheckedChangeListener(null);
        holder.txtTitle.setChecked(objIncome.getChecked());
        holder.txtTitle.setText(list.get(position).getName());

        // Each bind installs a listener tied to this row's Attrs, so every toggle writes straight
        // back to the model object.
        holder.txtTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                objIncome.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
