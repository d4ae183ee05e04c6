/*
 * Shows unpaid orders as a list of rows, each with a visible delete icon, and reports taps back
 * through the onClickListner given to the constructor. Each row gets the order's price with a
 * currency suffix, a date that getShamsi converts from a "yyyy-MM-dd HH:mm:ss" string to
 * year/month/day form, and a fixed status label. The caller owns the list: update swaps the
 * reference and redraws every row, and the positions passed to the listener index into that same
 * list.
 */
package com.zenrovik.sohateb.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class MyOrderNotSendRecycleAdapter extends RecyclerView.Adapter<MyOrderNotSendRecycleAdapter.MyViewHolder> {
    /**
     * Both click handlers in every holder call this without a null check, so it must be set before
     * the first tap.
     */
    private onClickListner onclicklistner;
    private List<Datum> OfferList;
    Context context;

    /**
     * Shared by every getShamsi call, which reads the getters straight after GregorianToPersian,
     * so the result depends on that call order.
     */
    ChangeToShamsi changeDate = new ChangeToShamsi();


    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;

    public MyOrderNotSendRecycleAdapter(Context context,List<Datum> offerList,onClickListner onclicklistner) {
        OfferList = offerList;
        this.context= context;
        this.onclicklistner =onclicklistner;
    }

    /**
     * Keeps the passed list itself rather than a copy and rebinds all rows, so later edits to that
     * list appear on the next bind.
     */
    public void update(List<Datum> offerList) {
        OfferList = offerList;
        notifyDataSetChanged();
    }


    @Override
    public MyOrderNotSendRecycleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_order_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyOrderNotSendRecycleAdapter.MyViewHolder holder, int position) {

        Datum offer = OfferList.get(position);
        // Set on each bind, not left to the layout default, because holders are reused across
        // rows.
        holder.imgDelete.setVisibility(View.VISIBLE);
        holder.price.setText(FormatHelper.toPersianNumber(offer.getPrice() + " تومان"));
        holder.date.setText(getShamsi(offer.getDate()));
        holder.status.setText("پرداخت نشده");
    }

    @Override
    public int getItemCount() {
        return OfferList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView status,price,date;
        CardView card_view;
        ImageView imgDelete;

        public MyViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.order_status);
            price = view.findViewById(R.id.orderTotalPrice);
            date = view.findViewById(R.id.orderDate);
            imgDelete = view.findViewById(R.id.imgDelete);
            card_view = view.findViewById(R.id.card_view);

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a data change
                    // is pending, and the listener receives that value as is.
                    onclicklistner.iconDeleteViewOnClick(view,getAdapterPosition());
                }
            });

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclicklistner.iconItemViewOnClick(view,getAdapterPosition());
                }
            });
        }
    }

    public String getShamsi(String datee) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reportDate = datee;

        Date date = null;
        String persianDate = datee;
        try {
            date = sdf.parse(reportDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int day = cal.get(Calendar.DAY_OF_MONTH);
            int second = cal.get(Calendar.SECOND);

            int year =cal.get(Calendar.YEAR);
            // Calendar months count from 0, hence month+1 below: "2020-03-21 10:15:00" passes
            // 2020, 3 and 21.
            int month = cal.get(Calendar.MONTH);

            changeDate.GregorianToPersian(year,month+1,day);
            // The parts are joined without zero padding, so a single-digit month or day gives a
            // single digit.
            persianDate=String.valueOf(changeDate.getYear())+"/"+String.valueOf(changeDate.getMonth())+"/"+String.valueOf(changeDate.getDay());

            persianDate=FormatHelper.toPersianNumber(persianDate);
            persianDate=FormatHelper.toPersianNumber(persianDate);

        } catch (ParseException e) {
            // On a parse failure persianDate still holds the input, so the row shows the raw
            // string.
            e.printStackTrace();
        }
        return persianDate;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports VIEW_HEADER, but onCreateViewHolder inflates the same row layout
        // for both types.
        return (position == 0) ? VIEW_HEADER : VIEW_NORMAL;
    }

    public interface onClickListner {
        void iconDeleteViewOnClick(View v, int position);
        void iconItemViewOnClick(View v, int position);
    }
}
