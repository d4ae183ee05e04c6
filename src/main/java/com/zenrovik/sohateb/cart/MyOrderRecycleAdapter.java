/*
 * Shows completed orders as a list of rows with the delete icon hidden and no click handling. It
 * shares the row layout of the unpaid-orders list; each row shows the price with a currency
 * suffix, a fixed status label and the order time followed by a converted date. getShamsi parses
 * the stored "yyyy-MM-dd HH:mm:ss" string, passes its parts to ChangeToShamsi, and joins the
 * converter's getters into the displayed text.
 */
package com.zenrovik.sohateb.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_cart_list.Datum;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.FormatHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyOrderRecycleAdapter extends RecyclerView.Adapter<MyOrderRecycleAdapter.MyViewHolder> {
    private List<Datum> OfferList;
    Context context;

    /**
     * One instance serves every bind; getShamsi reads its getters immediately after
     * GregorianToPersian.
     */
    ChangeToShamsi changeDate = new ChangeToShamsi();

    public MyOrderRecycleAdapter(Context context,List<Datum> offerList) {
        OfferList = offerList;
        this.context= context;
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void update(List<Datum> offerList) {
        OfferList = offerList;
        notifyDataSetChanged();
    }


    @Override
    public MyOrderRecycleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_order_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyOrderRecycleAdapter.MyViewHolder holder, int position) {
        Datum offer = OfferList.get(position);
        // Hidden on every bind, so no delete action is reachable from these rows.
        holder.imgDelete.setVisibility(View.GONE);
        holder.price.setText(FormatHelper.toPersianNumber(offer.getPrice() + " تومان"));
        holder.date.setText(getShamsi(offer.getDate()));
        holder.status.setText("خرید نهایی");
    }

    @Override
    public int getItemCount() {
        return OfferList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView status,price,date;
        ImageView imgDelete;

        public MyViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.order_status);
            price = view.findViewById(R.id.orderTotalPrice);
            date = view.findViewById(R.id.orderDate);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

    public String getShamsi(String datee) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reportDate = datee;

        Date date = null;
        String persianDate = datee;
        try {
            // A string that does not match the pattern throws ParseException and skips everything
            // up to the return.
            date = sdf.parse(reportDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int day = cal.get(Calendar.DAY_OF_MONTH);
            int second = cal.get(Calendar.SECOND);

            int year =cal.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so March gives 2 and month+1 below passes 3.
            int month = cal.get(Calendar.MONTH);

            changeDate.GregorianToPersian(year,month+1,day);
            // Built without zero padding, for example single-digit months stay one digit.
            persianDate=String.valueOf(changeDate.getYear())+"/"+String.valueOf(changeDate.getMonth())+"/"+String.valueOf(changeDate.getDay());

            // time part of the original string, followed by the Persian date
            persianDate=datee.substring(10)+" "+FormatHelper.toPersianNumber(persianDate);
            // For "2020-03-21 10:15:00", substring(10) starts at the space, so the string here is
            // " 10:15:00", a space, then the converted date; this pass runs over all of it, time
            // included.
            persianDate=FormatHelper.toPersianNumber(persianDate);

        } catch (ParseException e) {
            // On failure the unparsed input is returned and shown as is.
            e.printStackTrace();
        }
        return persianDate;
    }


}
