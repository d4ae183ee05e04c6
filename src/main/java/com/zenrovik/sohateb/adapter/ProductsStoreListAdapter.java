/*
 * Shows products from the get_cat_list model as row_grid_service tiles holding a title and an
 * image, with no click handling of its own. The list comes from the constructor or update. Every
 * bind reads the item at the given position of the current list.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_cat_list.Product;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.util.List;

public class ProductsStoreListAdapter extends RecyclerView.Adapter<ProductsStoreListAdapter.MyView> {

    private List<Product> list;
    private Context mContext;

    /**
     * Stores the given list reference and rebinds all tiles; later changes to that list show only
     * after another notify call.
     */
    public void update(List<Product> temp) {
        this.list = temp;
        notifyDataSetChanged();
    }


    public ProductsStoreListAdapter(Context context, List<Product> productList) {
        this.list = productList;
        this.mContext = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_grid_service, parent, false);

        return new MyView(itemView);
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public LinearLayout linear;
        public CardView cardView_edit;

        public MyView(View view) {
            super(view);
            // itemView is the view passed to super, so these lookups give the same results as
            // using view directly.
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            linear = itemView.findViewById(R.id.linear);
            cardView_edit = itemView.findViewById(R.id.cardView_edit);

        }
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        holder.title.setText(list.get(position).getName());

        // toString on a null image URL throws and the catch shows the placeholder drawable; a
        // failed download shows the error drawable.
        try {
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
        // The list must be non-null; an empty one shows no tiles.
        return list.size();
    }
}
