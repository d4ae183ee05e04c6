/*
 * Binds article records to rows that show the title, publish date, HTML-rendered content and a
 * cover image. onCreateViewHolder inflates a row, and PhoneHolder caches its views.
 * onBindViewHolder fills those views from the record at that position. update swaps the list and
 * redraws.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.article_list.Datum;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.PhoneHolder> {
    List<Datum> mDataset;
    Context context;

    public ArticleAdapter(Context context, List<Datum> items) {
        this.mDataset = items;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article_list, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {


        holder.txtName.setText(mDataset.get(position).getTitle());
        holder.txtDate.setText(mDataset.get(position).getPublishDate());
        // Html.fromHtml turns the content's markup into styled text, so tags are rendered rather
        // than shown literally.
        holder.txtDesc.setText(Html.fromHtml(mDataset.get(position).getContent()));
        // The URL is logged before loading. Picasso shows the placeholder while loading and when a
        // load fails. Any exception thrown inside this block, including one from the log call,
        // loads the placeholder directly.
        try {
            Log.e("image", mDataset.get(position).getImage_url());
            PicassoTrustAll.getInstance(context).load(mDataset.get(position).getImage_url()).error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }

    /**
     * Swaps in the new list by reference and rebinds every row, with no per-item diffing.
     */
    public void update(List<Datum> myList) {
        this.mDataset = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate, txtDesc;
        public RoundedImageView image;

        public PhoneHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtDate = v.findViewById(R.id.txtDate);
            txtDesc = v.findViewById(R.id.txtDesc);
            image = v.findViewById(R.id.image);

        }
    }
}
