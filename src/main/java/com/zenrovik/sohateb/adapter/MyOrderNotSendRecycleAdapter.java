/*
 * Binds unpaid orders to rows that show the order total with thousands grouping, a fixed
 * service-title label and an image slot. onCreateViewHolder inflates the row, and MyViewHolder
 * caches its views. onBindViewHolder fills them from the order at that position. update replaces
 * the list and redraws everything.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_unpaymented_orders.Datum;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrderNotSendRecycleAdapter extends RecyclerView.Adapter<MyOrderNotSendRecycleAdapter.MyViewHolder> {

    ChangeToShamsi changeDate = new ChangeToShamsi();
    Context context;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;
    private List<Datum> orderList;


    public MyOrderNotSendRecycleAdapter(Context c, List<Datum> orderList) {
        this.orderList = orderList;
        context = c;
    }

    public void update(List<Datum> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_not_payment,
                parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Datum current = orderList.get(position);


        // formatNumber returns a total that cannot be parsed, or is null, unchanged, so the row
        // still shows whatever came in.
        holder.txtView_price.setText(formatNumber(current.getTotal()));
        // The title is a fixed label here and is not read from the order.
        holder.txtName.setText("عنوان خدمت" );

        // The image request uses no field of the order. The placeholder serves as both the loading
        // and the error image, and an exception from building the request loads the placeholder
        // directly.
        try {
            PicassoTrustAll.getInstance(context).load("").error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }


    }


    /**
     * For example, "98000" is parsed to 98000.0 and formatted with the pattern "#,###" as
     * "98,000"; any fraction is rounded away.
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
        // Position 0 is reported as the header type and all other positions as normal;
        // RecyclerView passes that value to onCreateViewHolder as viewType.
        return position == 0 ? VIEW_HEADER : VIEW_NORMAL;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtView_price,  txtName;
        RoundedImageView image;


        public MyViewHolder(View itemView) {
            super(itemView);

            txtView_price = itemView.findViewById(R.id.txtView_price);
            txtName = itemView.findViewById(R.id.txtName);
            image = itemView.findViewById(R.id.image);


        }
    }
}
