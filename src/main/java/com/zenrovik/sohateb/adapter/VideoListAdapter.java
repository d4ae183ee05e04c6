/*
 * Shows a list of Video items as RecyclerView rows from the row_detail_gallery_list layout. Each
 * row gets only the video's cover image. onCreateViewHolder inflates a row and MyView caches its
 * views. onBindViewHolder loads the cover for one position, and update swaps in a new list and
 * redraws every row.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_cat_list.Video;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyView> {

    /**
     * Kept by reference; update replaces it, and getItemCount reads it directly.
     */
    private List<Video> list;
    private Context mContext;

    public void update(List<Video> data) {
        list = data;
        notifyDataSetChanged();
    }

    public VideoListAdapter(Context mContext, List<Video> list) {
        this.list=list;
        this.mContext=mContext;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_detail_gallery_list, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        // If getCoverUrl() returns null, toString() throws and the catch loads the placeholder
        // drawable. Otherwise Picasso shows the placeholder while loading and if the load fails.
        try {
            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getCoverUrl().toString())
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

    /**
     * Caches the row's views, so binding a recycled row skips the lookups.
     */
    public class MyView extends RecyclerView.ViewHolder {

        public TextView txtName;
       public RoundedImageView image;

        public MyView(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            image = view.findViewById(R.id.image);
        }
    }
}
