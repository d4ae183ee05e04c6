/*
 * Shows a list of Datum records as RecyclerView rows built from the row_sick_list layout.
 * onCreateViewHolder inflates a row, and PhoneHolder looks up its child views once.
 * onBindViewHolder then fills those views for one position from mDataset. The list is kept by
 * reference and replaced as a whole through update, which redraws every row. getItemCount reads
 * the same list, so it must be non-null before the RecyclerView asks for items.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_sick_list.Datum;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class SickAdapter extends RecyclerView.Adapter<SickAdapter.PhoneHolder> {
    /**
     * This is the list reference that was passed in, not a copy, and both binding and counting
     * read it directly. Changing it outside update, with no notify call, leaves the visible rows
     * out of date.
     */
    List<Datum> mDataset;
    Context context;

    /**
     * Holds the row's child views, so binding a recycled row does not repeat the findViewById
     * lookups.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
       TextView txtName,txtCode,txtMobile,txtPhone,txtAge;
        public RoundedImageView image;

        public PhoneHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtCode = v.findViewById(R.id.txtCode);
            txtMobile = v.findViewById(R.id.txtMobile);
            txtPhone = v.findViewById(R.id.txtPhone);
            txtAge = v.findViewById(R.id.txtAge);
            image = v.findViewById(R.id.image);

        }

    }

    public void update(List<Datum> data) {
        mDataset = data;
        notifyDataSetChanged();
    }
    public SickAdapter(Context context, List<Datum> myDataset) {
        mDataset = myDataset;
        this.context=context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sick_list, parent, false);

        return new PhoneHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhoneHolder holder,final int position) {
        // When a field is null, the view is set to an empty string. Holders are recycled, so
        // without this the view would still show the previous row's value.
        if (mDataset.get(position).getFirstName()!=null){
            holder.txtName.setText(mDataset.get(position).getFirstName().toString());
        } else {
            holder.txtName.setText("");
        }
        if (mDataset.get(position).getNationalCode()!=null){
            // The national code follows a fixed label prefix. The null branch clears the whole
            // line, label included.
            holder.txtCode.setText("کد ملی: "+mDataset.get(position).getNationalCode().toString());
        } else {
            holder.txtCode.setText("");
        }

        if (mDataset.get(position).getMobile()!=null){
            holder.txtMobile.setText(mDataset.get(position).getMobile().toString());
        } else {
            holder.txtMobile.setText("");
        }

        if (mDataset.get(position).getPhone()!=null){
            holder.txtPhone.setText(mDataset.get(position).getPhone().toString());
        } else {
            holder.txtPhone.setText("");
        }

        if (mDataset.get(position).getBirthday()!=null){
            holder.txtAge.setText("");
        }

        // If reading the picture throws, for example when getPicture() returns null and toString()
        // fails, the catch loads the sick_logo drawable directly. Otherwise Picasso shows
        // sick_logo while loading and again if the load fails.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getPicture().toString())
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(holder.image);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.sick_logo)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }


    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
