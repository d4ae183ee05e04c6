/*
 * Caches the title, image, linear container and card of one subcategory cell, each found by id
 * once when the holder is built, for the binding adapter to fill per position. A view missing from
 * the inflated layout leaves its field null.
 */
package com.zenrovik.sohateb.adapter.list_subcat.list_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;

public class Holder_SubCat_List extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView image;
    public LinearLayout linear;
    public CardView cardView_edit;

    public Holder_SubCat_List(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        image = itemView.findViewById(R.id.image);
        linear = itemView.findViewById(R.id.linear);
        cardView_edit = itemView.findViewById(R.id.cardView_edit);
    }
}
