/*
 * Shows a list of orders from the get_paymented_orders model, one row per Datum. Each row has the
 * variety HTML text, a fixed tracking-code label, a creation date converted through
 * ChangeToShamsi, and a button that opens ActivityFeedback. The list comes in through the
 * constructor or update. RecyclerView then calls onCreateViewHolder, onBindViewHolder and
 * getItemCount against that same list, so it must be non-null before the first layout. The Context
 * given to the constructor is kept both to start the feedback activity and to get the Picasso
 * instance.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.ActivityFeedback;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class MyOrderRecycleAdapter extends RecyclerView.Adapter<MyOrderRecycleAdapter.MyViewHolder> {

    Context context;
    private List<com.zenrovik.sohateb.api_model.get_paymented_orders.Datum> orderList;

    ChangeToShamsi changeDate = new ChangeToShamsi();

    /**
     * Replaces the whole list and rebinds every row; notifyDataSetChanged is used because the
     * adapter keeps no record of which rows changed.
     */
    public void update(List<com.zenrovik.sohateb.api_model.get_paymented_orders.Datum> list) {
        this.orderList = list;
        notifyDataSetChanged();
    }

    public MyOrderRecycleAdapter(Context ctx, List<com.zenrovik.sohateb.api_model.get_paymented_orders.Datum> orderList) {
        this.orderList = orderList;
        this.context = ctx;
    }

    /**
     * Looks each child view up once when the row is inflated, so binding a recycled row does no
     * further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtOkey, txtView_trackCode, txtView_date;
        RoundedImageView image;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtOkey = view.findViewById(R.id.txtOkey);
            txtView_trackCode = view.findViewById(R.id.txtView_trackCode);
            txtView_date = view.findViewById(R.id.txtView_date);
            image = view.findViewById(R.id.image);
        }
    }


    @Override
    public MyOrderRecycleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_factor_list, parent, false);

        return new MyOrderRecycleAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final com.zenrovik.sohateb.api_model.get_paymented_orders.Datum order = orderList.get(position);
        holder.txtName.setText(order.getVariety().getTextHtml());

        holder.txtView_trackCode.setText("کد رهگیری");

        // Expects createdAt laid out as yyyy-MM-dd HH:mm:ss: characters 0-3, 5-6 and 8-9 give
        // year, month and day, and everything from index 11 on is kept as the time text. The
        // converted parts go through String.valueOf, so they are joined as year/month/day without
        // zero padding, then a space and the time.
        try {
            ChangeToShamsi cs = new ChangeToShamsi();
            String strDate = order.getCreatedAt();
            String year = strDate.substring(0, 4);
            String month = strDate.substring(5, 7);
            String day = strDate.substring(8, 10);

            cs.GregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));


            String time = strDate.substring(11);
            String date = String.valueOf(cs.getYear()) + "/" + String.valueOf(cs.getMonth()) + "/" + String.valueOf(cs.getDay()) + " " + time;
            holder.txtView_date.setText(date);

        } catch (Exception e) {
            // Any of these makes the parse throw, and the row then shows the raw createdAt value:
            // a string shorter than ten characters, non-digit date parts, or a null createdAt.
            holder.txtView_date.setText(order.getCreatedAt());
        }

        holder.txtOkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityFeedback.class);
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The variety id is sent as a String under the key order_id; concatenating with ""
                // turns a number into its decimal text.
                intent.putExtra("order_id", "" + order.getVarietyId());
                context.startActivity(intent);
            }
        });

        try {
            PicassoTrustAll.getInstance(context).load("").error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.image);
        } catch (Exception e) {
            // Reached if building the image request throws; the placeholder drawable is then
            // loaded directly instead.
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, so the constructor and update need a non-null list; an empty
        // list simply shows no rows.
        return orderList.size();
    }

}
