/*
 * Shows feedback options as toggleable tiles, each backed by a Feedback object whose selected flag
 * drives the tile's background. Binding reads the flag to pick the selected or unselected
 * drawable. A click flips the flag, repaints that tile and then calls
 * ActivityFeedback.changeNumber. update swaps the list and redraws all tiles.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.ActivityFeedback;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.model.Feedback;

import java.util.List;

public class FeedbackPAdapter extends RecyclerView.Adapter<FeedbackPAdapter.PhoneHolder> {
    List<Feedback> mDataset;
    Context context;

    public FeedbackPAdapter(Context context, List<Feedback> items) {
        this.mDataset = items;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feedback, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {

        holder.txt_editAddress.setText(mDataset.get(position).getName());


        // The drawable is picked on every bind so a recycled tile takes on the current item's
        // state.
        holder.relative.setBackgroundResource(mDataset.get(position).isSelected() ? R.drawable.feedback_select : R.drawable.feedback_unselect);

        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model first, so the repaint and the activity call
                // both see the new value. No adapter notification is sent, and only this tile is
                // redrawn.
                mDataset.get(position).setSelected(!mDataset.get(position).isSelected());
                holder.relative.setBackgroundResource(mDataset.get(position).isSelected() ? R.drawable.feedback_select : R.drawable.feedback_unselect);
                ActivityFeedback.changeNumber();

            }
        });

    }

    /**
     * Replaces the list reference and rebinds all tiles from the new items' flags.
     */
    public void update(List<Feedback> items) {
        this.mDataset = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txt_editAddress;
        RelativeLayout relative;

        public PhoneHolder(View v) {
            super(v);


            txt_editAddress = v.findViewById(R.id.txt_editAddress);
            relative = v.findViewById(R.id.relative);

        }
    }
}
