/*
 * Binds comment records to RecyclerView rows, each showing the author's name, avatar, text and
 * creation time converted with ChangeToShamsi. The list is held by reference and swapped wholesale
 * through update, which redraws every row. Each row's text starts clipped to five lines, and a
 * toggle label under it expands or collapses the text.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.comment_list.Datum;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    List<Datum> mDataset;
    Context context;

    public CommentAdapter(Context context, List<Datum> mDataset) {
        this.mDataset = mDataset;
        this.context = context;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_comment, parent, false);
        return new CommentHolder(v);
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, final int position) {

        // If either name part is null, the fixed placeholder label is shown. Otherwise both parts
        // are joined with one space. Each Datum is expected to carry a non-null user.
        if (mDataset.get(position).getUser().getFirst_name()==null || mDataset.get(position).getUser().getLast_name()==null){
            holder.txt_userName.setText("نام کاربری");

        }else {
            holder.txt_userName.setText(mDataset.get(position).getUser().getFirst_name().toString() + " " + mDataset.get(position).getUser().getLast_name().toString());
        }

        // A null picture URL makes toString throw, and the catch then loads the default avatar. A
        // failed download is covered by the error drawable instead.
        try {
            PicassoTrustAll.getInstance(context).load(mDataset.get(position).getUser().getPicture().toString())
                    .error(R.drawable.pp)
                    .placeholder(R.drawable.pp)
                    .into(holder.image);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.pp)
                     .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

        holder.txt_text.setText(mDataset.get(position).getDescription());

        // The flags array is allocated anew on every bind, so every freshly bound row starts
        // collapsed. The click listener below reads and writes only this position's slot.
        final Boolean[] more_less = new Boolean[mDataset.size()];
        Arrays.fill(more_less, false);

        holder.txt_text.setMaxLines(5);
        holder.txt_moreLess.setText("ادامه مطلب");

        holder.txt_moreLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between five lines and Integer.MAX_VALUE, which lifts the cap, and swaps
                // the toggle label to match.
                if (more_less[position]){
                    holder.txt_text.setMaxLines(5);
                    holder.txt_moreLess.setText("ادامه مطلب");
                    more_less[position] = false;
                }else {
                    holder.txt_text.setMaxLines( Integer.MAX_VALUE);
                    holder.txt_moreLess.setText("بستن");
                    more_less[position] = true;
                }
            }
        });

        // createdAt is cut at fixed offsets, so it must look like yyyy-MM-dd followed by one
        // separator and a time. Indices 0–3 give the year, 5–6 the month and 8–9 the day.
        // Integer.valueOf turns a zero-padded "03" into 3. A non-numeric part throws.
        ChangeToShamsi changeToShamsi = new ChangeToShamsi();
        changeToShamsi.GregorianToPersian(Integer.valueOf(mDataset.get(position).getCreatedAt().substring(0,4)), // year
                Integer.valueOf(mDataset.get(position).getCreatedAt().substring(5,7)),//month
                Integer.valueOf(mDataset.get(position).getCreatedAt().substring(8,10)));//day

        // The converted parts are joined with hyphens and are not zero-padded. Everything from
        // index 11 on is appended as the time, so createdAt must be at least 11 characters long.
        holder.txt_date.setText(changeToShamsi.getYear()+"-"+changeToShamsi.getMonth()+"-"+changeToShamsi.getDay()+" "+mDataset.get(position).getCreatedAt().substring(11));
    }


    public static class CommentHolder extends RecyclerView.ViewHolder {

        TextView txt_userName, txt_date, txt_text,txt_moreLess ;
        public CircularImageView image;

        public CommentHolder(View itemView) {
            super(itemView);

            txt_userName = itemView.findViewById(R.id.txt_userName);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_text = itemView.findViewById(R.id.txt_text);
            txt_moreLess = itemView.findViewById(R.id.txt_moreLess);
            image= itemView.findViewById(R.id.image);

        }
    }



    /**
     * Replaces the list and redraws every row, because no finer change is reported.
     */
    public void update(List<Datum> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}
