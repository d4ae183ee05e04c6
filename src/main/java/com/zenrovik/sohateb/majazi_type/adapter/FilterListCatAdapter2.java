/*
 * Shows the names of Filter items as plain text rows, one per list entry, with no click handling.
 * The list is held by reference. update swaps it and redraws every row, and getItemCount always
 * reads the current list.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.model.Filter;

import java.util.List;

public class FilterListCatAdapter2 extends RecyclerView.Adapter<FilterListCatAdapter2.MyView> {

   private List<Filter> list;
    private Context mContext;

    /**
     * Replaces the list wholesale. notifyDataSetChanged is used because no per-item changes are
     * tracked.
     */
    public void update(List<Filter> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public MyView(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);

        }
    }


    public FilterListCatAdapter2(Context context, List<Filter> list) {
        this.list = list;
        this.mContext=context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        // Only the name is bound, so nothing else in the row depends on the item.
        holder.txtTitle.setText(list.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
