/*
 * Binds order items to rows that show the preferred date, a time window, a service title, a
 * product image and a payment-status badge. onCreateViewHolder inflates one row layout, and
 * MyViewHolder caches its views. onBindViewHolder fills them from the item at that position,
 * falling back to placeholders where nested data is missing. update replaces the list and redraws
 * all rows.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.all_orders.Datum;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class AllOrdersRecycleAdapter extends RecyclerView.Adapter<AllOrdersRecycleAdapter.MyViewHolder> {

    ChangeToShamsi changeDate = new ChangeToShamsi();
    Context context;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;
    private List<Datum> orderList;


    public AllOrdersRecycleAdapter(Context c, List<Datum> orderList) {
        this.orderList = orderList;
        context = c;
    }

    public void update(List<Datum> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_all_orders,
                parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Datum current = orderList.get(position);
        // Each field is cleared when absent, because rows are recycled and would otherwise keep an
        // earlier order's text. Only the first ten characters of the date string are kept, so
        // "2021-03-21 00:00:00" shows as "2021-03-21".
        if (current.getPreferredDate() != null)
            holder.txtView_date.setText(current.getPreferredDate().toString().substring(0, 10));
        else
            holder.txtView_date.setText("");
        // The time window appears only when both start and finish are present.
        if (current.getPreferredStart() != null && current.getPreferredFinish() != null)
            holder.txtView_time.setText("از " + current.getPreferredStart() + " تا " + current.getPreferredFinish());
        else
            holder.txtView_time.setText("");
        // Any exception along the nested getters, such as a missing variety, shows a generic
        // service-title label instead.
        try {
            holder.txtName.setText(current.getVariety().getTextHtml());
        } catch (Exception e) {
            holder.txtName.setText("عنوان خدمت");
        }

        // An exception anywhere in the nested URL lookup loads the placeholder directly. Picasso's
        // own error drawable covers a URL that fails to load.
        try {
            PicassoTrustAll.getInstance(context).load(current.getVariety().getProductDefine().getImageUrl().toString())
                    .error(R.drawable.placeholder).placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

        // Unlike the fields above, this chain is not guarded, so the order, its status and its
        // name must all be non-null. Two status names each get their own label, text color and
        // background. Any other name clears the text and removes the background with resource id
        // 0, so a recycled badge does not linger.
        if (current.getOrder().getStatus().getName().equals("pending_payment")) {
            holder.txtStatus.setText("در انتظار پرداخت");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtStatus.setBackgroundResource(R.drawable.green_frame);
        } else if (current.getOrder().getStatus().getName().equals("payment_finished")) {
            holder.txtStatus.setText("پرداخت شده");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtStatus.setBackgroundResource(R.drawable.green_select);
        } else {
            holder.txtStatus.setText("");
            holder.txtStatus.setBackgroundResource(0);
        }
    }

    /**
     * Returns the price with thousands grouping, so "150000" becomes "150,000". If the string does
     * not parse as a number, or is null, the input is returned unchanged.
     */
    public String formatNumber(String price) {
        String pr = price;
        try {

            double d = Double.parseDouble(price);
            DecimalFormat formatter = new DecimalFormat("#,###");
            pr = formatter.format(d);

        } catch (Exception e) {
        }
        return pr;

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as the header type and every other position as normal.
        return position == 0 ? VIEW_HEADER : VIEW_NORMAL;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtView_time, txtStatus, txtView_date, txtName;
        RoundedImageView image;


        public MyViewHolder(View itemView) {
            super(itemView);

            txtView_time = itemView.findViewById(R.id.txtView_time);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtView_date = itemView.findViewById(R.id.txtView_date);
            txtName = itemView.findViewById(R.id.txtName);
            image = itemView.findViewById(R.id.image);


        }
    }
}
