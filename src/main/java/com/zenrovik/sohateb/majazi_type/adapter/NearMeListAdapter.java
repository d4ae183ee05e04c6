/*
 * Binds nearby Product items to rows showing a shortened distance with a unit label, the name, an
 * HTML short description rendered as styled text, and an image. The list is held by reference.
 * update swaps it and redraws every row, and getItemCount reads whichever list is current.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.near_me.Product;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.util.List;

public class NearMeListAdapter extends RecyclerView.Adapter<NearMeListAdapter.MyView> {

   private List<Product> list;
    private Context mContext;


    public void update(List<Product> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtDistance,txtName,txtProvinceDesc;
        public ImageView image;
        public MyView(View view) {
            super(view);
            txtDistance = view.findViewById(R.id.txtDistance);
            txtName = view.findViewById(R.id.txtName);
            txtProvinceDesc = view.findViewById(R.id.txtProvinceDesc);
            image = view.findViewById(R.id.image);

        }
    }


    public NearMeListAdapter(Context context, List<Product> list) {
        this.list = list;
        this.mContext=context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nearme_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        String distance = list.get(position).getDistance();
        // A distance string longer than four characters is cut to its first four: "12.3456"
        // becomes "12.3", while "0.87" stays as is. A non-null distance string is expected.
        if(list.get(position).getDistance().length() > 4){
            distance = list.get(position).getDistance().substring(0, 4);
        }

        // The unit label is appended after the trimmed number, with a space on each side.
        holder.txtDistance.setText(distance+" کلیومتر ");
        holder.txtName.setText(list.get(position).getName());
         // Html.fromHtml turns the description's markup into styled text, so tags are not shown
         // literally.
         holder.txtProvinceDesc.setText(Html.fromHtml(list.get(position).getShortDescription()));

        // A null image URL makes toString throw, and the catch then loads the placeholder. The
        // placeholder also covers loading and failed downloads.
        try {
            PicassoTrustAll.getInstance(mContext).load(list.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
