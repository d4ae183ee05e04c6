/*
 * Shows a list of SubCategory items as cards with a title and an image, marking the card at
 * selectedPosition with a blue card, white text and the select background drawable, and every
 * other card with white, black and the unselect drawable. It matches the class of the same name in
 * the list_home package except that the image URL comes from getImage instead of getImage_url.
 * update replaces the list and selection and redraws every row.
 */
package com.zenrovik.sohateb.adapter.list_subcat.list_home2.list_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_cat_list.SubCategory;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.util.List;

public class Adapter_SubCat_Grid_List extends RecyclerView.Adapter<Holder_SubCat_List> {

    public List<SubCategory> mDataset;
    private Context context;
    /**
     * Index of the marked card; a value matching no index marks none.
     */
    private int selectedPosition;


    public Adapter_SubCat_Grid_List(Context context, List<SubCategory> mDataset, int selectedPosition) {


        this.mDataset = mDataset;

        this.context = context;

        this.selectedPosition = selectedPosition;


    }

    public void update(List<SubCategory> mDataset, int selectedPosition) {
        this.mDataset = mDataset;

        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(Holder_SubCat_List holder, int position) {

        holder.title.setText(mDataset.get(position).getTitle());


        try {
            // A null getImage result makes toString throw NullPointerException, so the catch shows
            // the placeholder instead.
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getImage().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }


        // Both branches set background, card color and text color so a recycled holder never keeps
        // the previous row's look.
        if (position == selectedPosition) {

            holder.linear.setBackgroundResource(R.drawable.linear_bottun_select);
            holder.cardView_edit.setCardBackgroundColor(context.getResources().getColor(R.color.blue_frame));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        } else {


            holder.linear.setBackgroundResource(R.drawable.linear_bottun_unselect);
            holder.cardView_edit.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }


    }


    @Override
    public Holder_SubCat_List onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(context).
                inflate(R.layout.row_grid_service, parent, false);


        // The tag holds the list as it was when the row was created; later update calls do not
        // change it.
        itemView.setTag(mDataset);

        return new Holder_SubCat_List(itemView);

    }


}
