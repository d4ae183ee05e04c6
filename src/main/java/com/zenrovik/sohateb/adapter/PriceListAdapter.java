/*
 * Shows ListPrice entries, one row per entry, with an image, the variety name and price fields
 * whose layout depends on the entry's type string. Type 1 shows only the final price with its
 * linear_toamn block. Type 2 shows a fixed text in place of a price. Type 3 shows the full
 * breakdown of original price, discount, top amount, franchise and final price. Every number
 * passes through formatNumber, which adds thousands grouping and leaves unparseable text as it
 * came. The list is replaced through update, and getItemCount reads its size.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.model.ListPrice;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.PhoneHolder> {

    List<ListPrice> mDataset;
    Context context;

    public PriceListAdapter(Context c, List<ListPrice> list) {
        this.mDataset = list;
        this.context = c;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll,ll_price,linear_toamn;
        public TextView txtName,
                txtView_finalPrice,
                txtView_service_price,
                txtView_takhfif,
                txtView_poshesh,
                txtView_feranshiz;

        public RoundedImageView image;

        public PhoneHolder(View itemView) {
            super(itemView);

            ll = itemView.findViewById(R.id.ll);
            ll_price = itemView.findViewById(R.id.ll_price);
            linear_toamn = itemView.findViewById(R.id.linear_toamn);

            txtName = itemView.findViewById(R.id.txtName);
            txtView_finalPrice = itemView.findViewById(R.id.txtView_finalPrice);
            txtView_service_price = itemView.findViewById(R.id.txtView_service_price);
            txtView_takhfif= itemView.findViewById(R.id.txtView_takhfif);
            txtView_poshesh = itemView.findViewById(R.id.txtView_poshesh);
            txtView_feranshiz = itemView.findViewById(R.id.txtView_feranshiz);

            image = itemView.findViewById(R.id.image);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PriceListAdapter.PhoneHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_price_list, parent, false);

        return new PriceListAdapter.PhoneHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {
        try {
            // The placeholder shows while the picture loads and again if the download fails. If
            // building the request itself throws, the catch loads the placeholder drawable
            // directly.
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getPic())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
        holder.txtName.setText(mDataset.get(position).getVariety_name());

        // Each branch sets both ll and linear_toamn visibility, because rows are recycled and
        // would otherwise keep the previous entry's layout. A type other than 1, 2 or 3 sets
        // neither visibility nor price text, so that row keeps whatever the recycled holder last
        // showed. getType must not be null, since equals is called on it.
        if (mDataset.get(position).getType().equals("1")) {
            holder.ll.setVisibility(View.GONE);
            holder.linear_toamn.setVisibility(View.VISIBLE);
            holder.txtView_finalPrice.setText(formatNumber(mDataset.get(position).getPrice()));
        } else if (mDataset.get(position).getType().equals("2")) {
            // Type 2 hides both the breakdown block and linear_toamn and shows a fixed label
            // instead of a number.
            holder.ll.setVisibility(View.GONE);
            holder.linear_toamn.setVisibility(View.GONE);
            holder.txtView_finalPrice.setText("چند مددکار");

        } else if (mDataset.get(position).getType().equals("3")) {
            // Type 3 shows both blocks, so all five price fields below are filled.
            holder.ll.setVisibility(View.VISIBLE);
            holder.linear_toamn.setVisibility(View.VISIBLE);

            // The "-" is appended as text after formatting, so formatNumber only ever sees the
            // bare number.
            holder.txtView_service_price.setText(formatNumber(mDataset.get(position).getOriginal_price()) + "-");
            holder.txtView_takhfif.setText(formatNumber(mDataset.get(position).getDiscount()) );
            holder.txtView_poshesh.setText(formatNumber(mDataset.get(position).getTop_amount()));
            holder.txtView_feranshiz.setText(formatNumber(mDataset.get(position).getFranshis()) + "-");
            holder.txtView_finalPrice.setText(formatNumber(mDataset.get(position).getPrice()));
        }

    }

    /**
     * Parses the text as a double and formats it with the pattern #,###, which groups every three
     * digits and drops fraction digits. In a locale using commas, "1500000" becomes "1,500,000"
     * and "1234.6" rounds to "1,235"; the grouping separator follows the default locale. Text that
     * is not a number, or null, makes parsing throw, and the input is then returned unchanged.
     */
    public String formatNumber(String number) {
        String formattedNumber = number;
        try {
            DecimalFormat myFormatter = new DecimalFormat("#,###");
            formattedNumber = myFormatter.format(Double.parseDouble(number));
        } catch (Exception e) {
        }
        return formattedNumber;
    }

    /**
     * Swaps the list and rebinds all rows; the new list must be non-null for getItemCount.
     */
    public void update(List<ListPrice> list) {
        mDataset = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
