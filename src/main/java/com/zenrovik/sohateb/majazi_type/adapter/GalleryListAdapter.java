/*
 * Binds Picture items to gallery rows and loads each media URL into a rounded image view through
 * PicassoTrustAll. Only the image is bound. The holder looks up the caption view, but it is left
 * as the layout sets it. update replaces the list by reference and redraws every row.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.MyView> {

   private List<Picture> list;
    private Context mContext;


    public void update(List<Picture> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtName;
        public RoundedImageView image;
        public MyView(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            image = view.findViewById(R.id.image);

        }
    }

    public GalleryListAdapter(Context context, List<Picture> list) {
        this.list = list;
        this.mContext=context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_detail_gallery_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        // The placeholder shows while loading or on failure. When a null URL makes toString throw,
        // the catch loads the placeholder directly.
        try {
            PicassoTrustAll.getInstance(mContext).load(list.get(position).getMediaUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

    }

    /**
     * Reads the current list, so after update the count follows the new list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
