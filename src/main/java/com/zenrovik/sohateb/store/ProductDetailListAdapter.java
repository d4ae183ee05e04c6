/*
 * Binds product attributes to rows of a RecyclerView, each row showing an attribute's name beside
 * its value. The adapter holds the list by reference. The RecyclerView asks getItemCount for the
 * size, onCreateViewHolder inflates a row and caches its two TextViews in a PhoneHolder, and
 * onBindViewHolder fills them for a position.
 */
package com.zenrovik.sohateb.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Attribute;

import java.util.List;

public class ProductDetailListAdapter extends RecyclerView.Adapter<ProductDetailListAdapter.PhoneHolder> {
    List<Attribute> mDataset;
    Context context;

    public ProductDetailListAdapter(Context context, List<Attribute> myDataset) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recycler_p_detail, parent, false);
        return new PhoneHolder(itemView);
    }


    @Override
    public void onBindViewHolder(PhoneHolder holder, int position) {

        holder.txt_title.setText(mDataset.get(position).getAttributeName());
        holder.txt_value.setText(mDataset.get(position).getAttributeValue());
    }


    /**
     * Swaps in a new list and redraws every row; the old list is no longer referenced.
     */
    public void update(List<Attribute> data) {
        mDataset = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        TextView txt_value;


        public PhoneHolder(View v) {
            super(v);
            this.txt_title = v.findViewById(R.id.txt_title);
            this.txt_value = v.findViewById(R.id.txt_value);

        }
    }
}
