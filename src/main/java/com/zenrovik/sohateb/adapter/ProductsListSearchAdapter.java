/*
 * Shows search results of type Item in the same row_service_list_2 layout used for product lists.
 * Only the title and image are filled, while description, duration and insurance get fixed or
 * empty text. Taps on the info and sabt views go, with the row's adapter position, to the
 * MyAdapterListener given to the constructor. update replaces the list and rebinds all rows, and
 * getItemCount reads the current list's size.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.search.Item;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class ProductsListSearchAdapter extends RecyclerView.Adapter<ProductsListSearchAdapter.MyView> {

    private List<Item> list;
    private Context mContext;
    /**
     * Must be non-null before any tap, because both click handlers call it directly.
     */
    public MyAdapterListener onClickListener;

    public void update(List<Item> items) {
        this.list = items;
        notifyDataSetChanged();
    }


    public ProductsListSearchAdapter(Context context, List<Item> items, MyAdapterListener listener) {
        this.list = items;
        this.mContext = context;
        this.onClickListener = listener;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_list_2, parent, false);

        return new MyView(itemView);
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtName, txtDuration, txtBime, txtDesc,txtView_info,txtView_sabt;
        public RoundedImageView image;
        public LinearLayout ll, ll_price;

        public View line;

        public MyView(View view) {
            super(view);

            txtName = view.findViewById(R.id.txtName);
            txtDuration = view.findViewById(R.id.txtDuration);
            txtBime = view.findViewById(R.id.txtBime);
            txtDesc = view.findViewById(R.id.txtDesc);
            image = view.findViewById(R.id.image);
            ll = view.findViewById(R.id.ll);
            ll_price = view.findViewById(R.id.ll_price);

            line = view.findViewById(R.id.line);
            txtView_info = view.findViewById(R.id.txtView_info);
            txtView_sabt = view.findViewById(R.id.txtView_sabt);

            // Attached once per holder; getAdapterPosition is read at tap time so recycled rows
            // report their current index. It is passed on unchecked and is
            // RecyclerView.NO_POSITION (-1) if the row has no position when tapped.
            txtView_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickListener.iconInfoOnClick(v, getAdapterPosition());
                }
            });
            txtView_sabt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   onClickListener.iconSabtViewOnClick(v, getAdapterPosition());
                }
            });


        }
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        // The price block, its container and the divider are hidden on every bind; the layout is
        // shared with the product list and no price is shown for search items.
        holder.ll.setVisibility(View.GONE);
        holder.ll_price.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        holder.txtName.setText(list.get(position).getTitle());
        // The description is cleared on every bind so a recycled row never keeps text from an
        // earlier item.
        holder.txtDesc.setText(Html.fromHtml(""));
        // Fixed texts with a dash where a value would go; no Item field is read for duration or
        // insurance.
        holder.txtDuration.setText(Html.fromHtml("مدت زمان: - دقیقه"));
        holder.txtBime.setText(Html.fromHtml("نوع بیمه: - "));

        // A null image URL throws at toString and the catch shows the placeholder drawable; a
        // failed download shows the error drawable.
        try {
            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty result shows no rows.
        return list.size();
    }


    /**
     * position indexes the list last passed to the adapter, so the receiver looks the Item up
     * there.
     */
    public interface MyAdapterListener {
        void iconSabtViewOnClick(View v, int position);

        void iconInfoOnClick(View v, int position);
    }
}
