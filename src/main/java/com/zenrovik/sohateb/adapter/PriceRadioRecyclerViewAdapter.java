/*
 * Shows a single-choice list of credit amounts, each string rendered with a fixed suffix beside a
 * radio button. The chosen index lives in lastSelectedPosition. A tap on the row or on the radio
 * stores that index and rebinds every row so only it stays checked. The tap also writes the chosen
 * string to the static FragmentProfile.credit_increase and tells FragmentProfile whether to show
 * its input field. The two click handlers carry the same steps and must be changed together.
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

import com.zenrovik.sohateb.FragmentProfile;
import com.zenrovik.sohateb.R;

import java.util.List;

public class PriceRadioRecyclerViewAdapter extends RecyclerView.Adapter<PriceRadioRecyclerViewAdapter.ViewHolder> {

    private List<String> offersList;
    /**
     * -1 means nothing is chosen yet, so no row binds as checked until the first tap.
     */
    private int lastSelectedPosition = -1;
    private Context context;

    public PriceRadioRecyclerViewAdapter(List<String> offers, Context  context) {
        offersList = offers;
        this.context = context;
    }



    @Override
    public PriceRadioRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_address, parent, false);
        return new PriceRadioRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceRadioRecyclerViewAdapter.ViewHolder holder, int position) {
        String offer = offersList.get(position);
        holder.offerName.setText(offer + " هزار  تومان ");
        // Set on every bind, true or false, because a recycled radio button otherwise keeps its
        // old checked state.
        holder.selectionState.setChecked(lastSelectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }


    /**
     * Non-static so its click handlers can read and write the adapter's list and
     * lastSelectedPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView offerName;
        public RadioButton selectionState;
        public RelativeLayout ralative_radio;

        public ViewHolder(View view) {
            super(view);
            offerName = view.findViewById(R.id.offer_name);
            selectionState = view.findViewById(R.id.offer_select);

            ralative_radio = view.findViewById(R.id.ralative_radio);
            ralative_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // no position while the list relays out after the last tap
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    lastSelectedPosition = getAdapterPosition();

                    // Rebinding all rows is what unchecks the previously chosen radio;
                    // onBindViewHolder compares each position with the new lastSelectedPosition.
                    notifyDataSetChanged();

                    // The chosen string is stored before showInput is called, so the fragment
                    // already holds the new amount when it reacts.
                    FragmentProfile.credit_increase = offersList.get(lastSelectedPosition);

                    // the last entry lets the user type a custom amount
                    if (lastSelectedPosition == offersList.size()-1) {
                        FragmentProfile.showInput(true);
                    } else {
                        FragmentProfile.showInput(false);
                    }
                }


            });
            // A RadioButton consumes its own clicks, so the row's listener never sees taps on the
            // circle; this handler repeats the row's steps for them.
            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // no position while the list relays out after the last tap
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                    FragmentProfile.credit_increase = offersList.get(lastSelectedPosition);

                    // With four offers, index 3 shows the input and indexes 0 to 2 hide it.
                    if (lastSelectedPosition == offersList.size()-1) {
                        FragmentProfile.showInput(true);
                    } else {
                        FragmentProfile.showInput(false);
                    }

                }
            });


        }
    }
}
