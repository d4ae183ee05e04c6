/*
 * Shows a row of named icon buttons built from Detail items and frames the one at
 * selectedPosition. The selection is only an index held by the adapter. Callers move it through
 * update, which also replaces the list and redraws every row.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.model.Detail;

import java.util.List;

public class DetailButtonAdapter extends RecyclerView.Adapter<DetailButtonAdapter.MyView> {

   private List<Detail> list;
    private Context mContext;
    /**
     * Index of the framed row. A value outside the list, such as -1, leaves every row unframed.
     */
    private int selectedPosition = 0;

    public void update(List<Detail> list, int selectedPosition){
        this.list = list;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;
        public FrameLayout frame;
        public MyView(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            image = view.findViewById(R.id.image);
            frame = view.findViewById(R.id.frame);

        }
    }


    public DetailButtonAdapter(Context context, List<Detail> list, int selectedPosition) {
        this.list = list;
        this.mContext = context;
        this.selectedPosition = selectedPosition;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_grid_detail_top, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        holder.text.setText(list.get(position).getName());
        // getImage_src is used directly as a drawable resource id.
        holder.image.setImageResource(list.get(position).getImage_src());

        // Both branches set a background, so a recycled row never keeps the frame of the row it
        // showed before. With selectedPosition 2, only the third row gets frame_select.
        if (position == selectedPosition){
            holder.frame.setBackgroundResource(R.drawable.frame_select);

        }else {
            holder.frame.setBackgroundResource(R.color.transparent);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
