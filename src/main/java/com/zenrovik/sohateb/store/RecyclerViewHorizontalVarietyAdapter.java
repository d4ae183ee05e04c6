/*
 * Lists a product's varieties, each row showing a name and a price, and highlights one selected
 * row. The selected index is set at construction and changed only through update, which also swaps
 * the list and redraws every row. No click handling is set up here. onBindViewHolder compares each
 * position with that index to pick the red or the white style.
 */
package com.zenrovik.sohateb.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Variety;

import java.util.List;

public class RecyclerViewHorizontalVarietyAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalVarietyAdapter.MyView> {

    private List<Variety> list;
    /**
     * Index of the highlighted row; a value outside 0..size-1 leaves every row in the plain style.
     */
    int selectedPosition;
    Context mContext;

    public void update(List<Variety> data, int selectedPosition){
        list=data;
        this.selectedPosition=selectedPosition;
        notifyDataSetChanged();
    }

    public RecyclerViewHorizontalVarietyAdapter(Context context,List<Variety> horizontalList,int selectedPosition) {
        this.list = horizontalList;
        mContext=context;
        this.selectedPosition=selectedPosition;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_horizontal_variety_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        holder.textView.setText(list.get(position).getName());
        // Appending an empty string turns the price into text before it is shown.
        holder.textViewcolor.setText(list.get(position).getPrice().getPrice()+"");
        // Both branches set the background and both text colours because a recycled holder keeps
        // the styling of the row it last showed. For example, with selectedPosition 2, a holder
        // reused from row 2 for row 5 must be reset to white and gray.
        if(position==selectedPosition){
            holder.relative.setBackgroundResource(R.drawable.red_box2);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textViewcolor.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.relative.setBackgroundResource(R.drawable.white_round);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.textViewcolor.setTextColor(mContext.getResources().getColor(R.color.gray));
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {


        public TextView textViewcolor,textView;
        public RelativeLayout relative;

        public MyView(View view) {
            super(view);

            textViewcolor = view.findViewById(R.id.textview2);

            textView = view.findViewById(R.id.textview1);
            relative= view.findViewById(R.id.relative);

        }
    }


}
