/*
 * Shows search-result Items in the circular-image row_subcat_list layout, with a title and an
 * image per row. The list reference comes from the constructor or from update, which also triggers
 * a full rebind. Its size is the item count, so it must be non-null. Child views are cached in
 * MyView when a row is inflated and filled on each bind.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.search_majazi.Item;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

public class SubCatListAdapter3 extends RecyclerView.Adapter<SubCatListAdapter3.MyView> {
    private List<Item> list;
    private Context mContext;

    public void update(List<Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtName;
        public CircularImageView image;

        public MyView(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            image = view.findViewById(R.id.image);
        }

    }

    public SubCatListAdapter3(Context mContext, List<Item> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public SubCatListAdapter3.MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself, while the parent still
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subcat_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCatListAdapter3.MyView holder, final int position) {
        holder.txtName.setText(list.get(position).getTitle());

        try {
            // A null image URL makes toString throw, and the catch loads the placeholder drawable
            // directly.
            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
