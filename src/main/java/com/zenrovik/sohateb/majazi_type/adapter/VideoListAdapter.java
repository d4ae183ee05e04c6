/*
 * Supplies a RecyclerView with one row per Video, loading each item's cover URL into the row image
 * through PicassoTrustAll and falling back to the placeholder drawable when the URL cannot be
 * read. A flag fixed at construction decides which of two row layouts onCreateViewHolder inflates.
 * update replaces the list reference and redraws all rows, and getItemCount reads the same list,
 * so it must stay non-null.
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
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Video;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyView> {
    private List<Video> list;
    private Context mContext;
    /**
     * Read each time a holder is created; the two-argument constructor leaves it false.
     */
    private Boolean flag_match_width = false;

    public VideoListAdapter(Context context, List<Video> list) {
        this.list = list;
        this.mContext = context;

    }

    /**
     * Passing null for match_width makes the unboxing in onCreateViewHolder throw
     * NullPointerException.
     */
    public VideoListAdapter(Context context, List<Video> list, Boolean match_width) {
        this.list = list;
        this.mContext = context;
        this.flag_match_width = match_width;

    }

    public void update(List<Video> list) {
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


    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView;

        // True inflates row_detail_gallery_list2; false inflates row_detail_gallery_list, the
        // layout the aerial adapter also uses. Both must contain views with the ids image and
        // txtName for MyView's lookups to succeed.
        if (flag_match_width) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_detail_gallery_list2, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_detail_gallery_list, viewGroup, false);
        }


        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.MyView holder, int i) {


        try {

            // A null cover URL throws on toString() and lands in the catch, which loads the
            // placeholder directly.
            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(i).getCoverUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.image);


        } catch (Exception ex) {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + ex.getMessage());
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
