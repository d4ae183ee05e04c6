/*
 * Binds transaction records to rows that show a converted date, a type title and a
 * thousands-grouped credit amount. RecyclerView calls onCreateViewHolder to inflate a row, and
 * PhoneHolder caches its three text views. It then calls onBindViewHolder to fill those views from
 * the record at that position. update swaps the backing list and redraws every row.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_transaction.Datum;
import com.zenrovik.sohateb.view.ChangeToShamsi;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterListViewTransactions extends RecyclerView.Adapter<AdapterListViewTransactions.PhoneHolder> {
    private List<Datum> mDataset;
    private Context context;

    public AdapterListViewTransactions(Context context, List<Datum> items) {
        this.mDataset = items;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_transaction, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {
        ChangeToShamsi changeDate = new ChangeToShamsi();

        // createdAt is expected as "yyyy-MM-dd HH:mm:ss"
        String createdAt = mDataset.get(position).getCreatedAt();
        // The fixed offsets assume the format above. For "2021-03-21 10:15:00" they give year
        // "2021", month "03" and day "21", and substring(11) below gives "10:15:00". A shorter
        // string throws StringIndexOutOfBoundsException, which is not caught here.
        String year = createdAt.substring(0, 4);
        String month = createdAt.substring(5, 7);
        String day = createdAt.substring(8, 10);

        // The conversion results are read back from the converter's getters rather than returned.
        // They are joined with slashes, and the time part is appended unchanged.
        changeDate.GregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        String date = String.valueOf(changeDate.getYear()) + "/" + String.valueOf(changeDate.getMonth()) + "/" + String.valueOf(changeDate.getDay()) + " " + createdAt.substring(11);


        holder.txtDate.setText(date);

        holder.txtTitle.setText(mDataset.get(position).getType());
        try {
            // Prefixing "" turns the credit into a string whatever its type. The "#,###" pattern
            // groups thousands and drops the fraction, so 1234567.0 shows as "1,234,567". If
            // parsing fails, the raw credit is shown with the same suffix.
            double pr = Double.parseDouble("" + mDataset.get(position).getCredit());
            DecimalFormat formatter = new DecimalFormat("#,###");
            String prc = formatter.format(pr);
            holder.txtPrice.setText(prc + " تومان ");
        } catch (Exception e) {
            holder.txtPrice.setText(mDataset.get(position).getCredit() + " تومان ");
        }
    }

    public void update(List<Datum> myList) {
        this.mDataset = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class PhoneHolder extends RecyclerView.ViewHolder {
        private TextView txtPrice, txtTitle, txtDate;


        public PhoneHolder(View v) {
            super(v);
            txtPrice = v.findViewById(R.id.txtPrice);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtDate = v.findViewById(R.id.txtDate);

        }
    }
}
