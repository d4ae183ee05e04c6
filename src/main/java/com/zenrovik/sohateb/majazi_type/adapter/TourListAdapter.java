/*
 * Lists Tours360 entries in row_tour_list rows, and each row shows a title and a cover image. The
 * list reference is replaced through update, which redraws the visible rows, and its size is the
 * item count, so it must not be null. MyView reads the view with id txtTitle into its txtName
 * field. onBindViewHolder falls back to a numbered label when an entry has no title.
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
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Tours360;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class TourListAdapter extends RecyclerView.Adapter<TourListAdapter.MyView> {
    private List<Tours360> list;
    private Context mContext;

    public void update(List<Tours360> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtName;
        public RoundedImageView image;

        public MyView(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtTitle);
            image = view.findViewById(R.id.image);
        }

    }

    public TourListAdapter(Context mContext, List<Tours360> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public TourListAdapter.MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tour_list, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TourListAdapter.MyView holder, final int position) {
        // A missing title becomes a fixed label followed by the 1-based position. For example,
        // position 0 shows number 1 and position 4 shows number 5.
        if (list.get(position).getTitle()!=null){
            holder.txtName.setText(list.get(position).getTitle().toString());
        }else{
            holder.txtName.setText("تور مجازی "+(position+1));
        }

        try {
            // A null cover URL throws on toString, and the catch loads the placeholder. A URL that
            // fails to load shows the error drawable.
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
}
