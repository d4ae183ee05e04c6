/*
 * Caches the title, image and card views of one home grid cell, each found by id once when the
 * holder is created, so adapters such as Adapter_Home_Grid_List can bind every position without
 * new lookups.
 */
package com.zenrovik.sohateb.adapter.list_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;

public class Holder_Product_List extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView image;
    public CardView cardView_edit;

    public Holder_Product_List(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        image = itemView.findViewById(R.id.image);
        cardView_edit = itemView.findViewById(R.id.cardView_edit);
    }
}
