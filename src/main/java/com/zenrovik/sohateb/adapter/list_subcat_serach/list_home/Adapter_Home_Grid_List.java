/*
 * Binds search-result categories into cells using the home grid's row layout and
 * Holder_Product_List. Each cell takes its title and image from its Item. The selected cell gets a
 * blue_frame card with white text, and every other cell gets a white card with black text. update
 * swaps in a new list and selection and calls notifyDataSetChanged, so the whole grid rebinds.
 */
package com.zenrovik.sohateb.adapter.list_subcat_serach.list_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.list_home.Holder_Product_List;
import com.zenrovik.sohateb.api_model.search.Item;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.util.List;

/**
 * The grid of categories found by the search, drawn like the home grid; the cell at
 * selectedPosition is highlighted.
 */
public class Adapter_Home_Grid_List extends RecyclerView.Adapter<Holder_Product_List> {

    /**
     * Public, and replaced by update; getItemCount reads its size on every call.
     */
    public List<Item> mDataset;
    private Context context;
    /**
     * An index into mDataset; a value outside its range, such as -1, leaves every cell
     * unhighlighted.
     */
    private int selectedPosition;


    public Adapter_Home_Grid_List(Context context, List<Item> mDataset, int selectedPosition) {
        this.mDataset = mDataset;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void update(List<Item> mDataset, int selectedPosition) {
        this.mDataset = mDataset;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(Holder_Product_List holder, int position) {

        holder.title.setText(mDataset.get(position).getTitle());

        try {
            // A null image URL throws at toString, so the cell falls back to the placeholder
            // resource.
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

        if (position == selectedPosition) {
            holder.cardView_edit.setCardBackgroundColor(context.getResources().getColor(R.color.blue_frame));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.cardView_edit.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public Holder_Product_List onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the view to the parent
        // itself.
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.row_grid_home_button, parent, false);
        return new Holder_Product_List(itemView);
    }
}
