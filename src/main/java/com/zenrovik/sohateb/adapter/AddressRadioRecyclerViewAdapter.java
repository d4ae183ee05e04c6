/*
 * Shows saved addresses as a single-choice radio list and reports the picked one to
 * ActivityAddress. lastSelectedPosition is the only shared state. A click on either the row layout
 * or the radio button stores the holder's adapter position there. notifyDataSetChanged then
 * rebinds every row, so only that position stays checked. Finally the chosen entry's id and
 * address are passed to ActivityAddress.changeAddressId.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.ActivityAddress;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_address_list.Datum;

import java.util.List;

public class AddressRadioRecyclerViewAdapter
        extends RecyclerView.Adapter<AddressRadioRecyclerViewAdapter.ViewHolder> {

    private List<Datum> addressList;
    private Context context;
    /**
     * -1 matches no position, so no radio is checked until the first click.
     */
    private int lastSelectedPosition = -1;

    private int type;

    public AddressRadioRecyclerViewAdapter(List<Datum> l, Context con, int type) {
        addressList = l;
        this.type = type;
        context = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Datum lCurrent = addressList.get(position);
        holder.offerName.setText("- " + lCurrent.getAddress());
        // This is set on every bind, not just for the chosen row, because a recycled holder would
        // otherwise keep a stale checked state.
        holder.selectionState.setChecked(lastSelectedPosition == position);


    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * It is non-static so its click listeners can write lastSelectedPosition and call
     * notifyDataSetChanged on the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView offerName;
        public RadioButton selectionState;
        public RelativeLayout ralative_radio;


        public ViewHolder(View itemView) {
            super(itemView);
            offerName = itemView.findViewById(R.id.offer_name);
            selectionState = itemView.findViewById(R.id.offer_select);
            ralative_radio = itemView.findViewById(R.id.ralative_radio);

            ralative_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position. The list is redrawn
                    // before the selection is reported.
                    lastSelectedPosition = getAdapterPosition();


                    notifyDataSetChanged();
                    ActivityAddress.changeAddressId(addressList.get(lastSelectedPosition).getId(), addressList.get(lastSelectedPosition).getAddress());
                }
            });

            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This does the same as the row click, so tapping the radio itself also
                    // selects the address and reports it.
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                    ActivityAddress.changeAddressId(addressList.get(lastSelectedPosition).getId(), addressList.get(lastSelectedPosition).getAddress());

                }
            });
        }
    }
}
