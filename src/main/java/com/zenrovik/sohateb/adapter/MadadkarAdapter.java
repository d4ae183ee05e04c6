/*
 * Binds Madadkar records to grid cells that show a full name, phone, a thousands-grouped price and
 * a photo. onCreateViewHolder inflates a cell, and PhoneHolder caches its views. onBindViewHolder
 * fills those views from the record at that position. It uses formatNumber for the price and
 * Picasso with placeholder fallbacks for the image. update swaps the list and redraws.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.model.Madadkar;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MadadkarAdapter extends RecyclerView.Adapter<MadadkarAdapter.PhoneHolder> {
    List<Madadkar> mDataset;
    Context context;

    public MadadkarAdapter(Context context, List<Madadkar> items) {
        this.mDataset = items;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_madadkar_grid, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {


        // First and last name are joined with a single space.
        holder.txtName.setText(mDataset.get(position).getName() + " " + mDataset.get(position).getLname());
        holder.txtPhone.setText(mDataset.get(position).getPhone());

        holder.txtView_finalPrice.setText(formatNumber(mDataset.get(position).getPrice()));
        try {
            // getPic().toString() throws if there is no picture. That, or any other exception
            // here, loads the placeholder directly, while Picasso's own error drawable covers a
            // URL that fails to load.
            PicassoTrustAll.getInstance(context).load(mDataset.get(position).getPic().toString()).error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }

    /**
     * Groups thousands and drops any fraction, so "2500000" becomes "2,500,000". Input that does
     * not parse, null included, comes back unchanged.
     */
    public String formatNumber(String price) {
        String pr = price;
        try {

            double d = Double.parseDouble(price);
            DecimalFormat formatter = new DecimalFormat("#,###");
            pr = formatter.format(d);

        } catch (Exception e) {
        }
        return pr;

    }

    /**
     * Swaps the list reference and rebinds every cell.
     */
    public void update(List<Madadkar> myList) {
        this.mDataset = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtPhone, txtView_finalPrice;
        public RoundedImageView image;

        public PhoneHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtPhone = v.findViewById(R.id.txtPhone);
            txtView_finalPrice = v.findViewById(R.id.txtView_finalPrice);
            image = v.findViewById(R.id.image);

        }
    }
}
