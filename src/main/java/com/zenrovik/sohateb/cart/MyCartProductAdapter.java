/*
 * Shows the items of a cart as RecyclerView rows, one row per Datum, with its name, its original
 * price and its count written in Persian digits, and an image loaded through PicassoTrustAll. The
 * adapter only displays the data. The plus, minus and delete icons in each row pass the tap and
 * the row's current position to the MyAdapterListener given at construction. The caller then
 * changes its data and hands the new list back through update.
 */
package com.zenrovik.sohateb.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.cart.api_model.Datum;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.FormatHelper;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.io.File;
import java.util.List;

public class MyCartProductAdapter extends RecyclerView.Adapter<MyCartProductAdapter.MyViewHolder> {
    private List<Datum> OfferList;
    Context context;
    public MyAdapterListener onClickListener;
    ChangeToShamsi changeDate = new ChangeToShamsi();

    /**
     * Callbacks for the three row icons; each gets the tapped icon view and its row's adapter
     * position, which the implementer uses to index the list it gave this adapter.
     */
    public interface MyAdapterListener {


        void iconPlusOnClick(View v, int position);

        void iconMinusViewOnClick(View v, int position);

        void iconDeleteViewOnClick(View v, int position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, variety, price, number;
        ImageView image, plus, minus, imgDelete;
        LinearLayout linear_count;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            variety = view.findViewById(R.id.variety);

            price = view.findViewById(R.id.price);
            image = view.findViewById(R.id.image);
            number = view.findViewById(R.id.number);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
            imgDelete = view.findViewById(R.id.imgDelete);
            linear_count = view.findViewById(R.id.linear_count);


            // Listeners are attached once per holder rather than on every bind, so the position is
            // read at tap time with getAdapterPosition; during a data reset that is not yet laid
            // out it is RecyclerView.NO_POSITION (-1), and the listener receives that value as is.
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconPlusOnClick(view, getAdapterPosition());

                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconMinusViewOnClick(view, getAdapterPosition());
                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconDeleteViewOnClick(view, getAdapterPosition());
                }
            });
        }
    }


    public MyCartProductAdapter(Context con, List<Datum> offerList, MyAdapterListener listener) {
        this.OfferList = offerList;
        context = con;
        onClickListener = listener;
    }

    /**
     * The adapter keeps the given list reference rather than a copy, and notifyDataSetChanged
     * rebinds every visible row.
     */
    public void update(List<Datum> newCat) {
        this.OfferList = newCat;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart_list2, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Datum offr = OfferList.get(position);
        holder.linear_count.setVisibility(View.VISIBLE);
        holder.title.setText(offr.getName());
        holder.variety.setText(offr.getName());
        holder.price.setText(FormatHelper.toPersianNumber(offr.getOriginalPrice()));
        holder.number.setText(FormatHelper.toPersianNumber(offr.getCount()));
        // The placeholder shows while the image loads and again if loading fails; if building the
        // request itself throws, the catch loads the placeholder resource directly and prints the
        // message to standard output.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(offr.getImage())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

    }


    @Override
    public int getItemCount() {
        return OfferList.size();
    }

    /**
     * True only when the path names an existing file holding at least one byte.
     */
    private boolean hasFile(String Path) {

        File file = new File(Path);

        return file.exists() && file.length() > 0;

    }

}
