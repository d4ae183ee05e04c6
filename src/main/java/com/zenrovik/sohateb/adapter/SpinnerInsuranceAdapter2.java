/*
 * Builds spinner rows that pair each name with the image URL of the Insurance at the same index.
 * getView and getDropDownView both delegate to createItemView, which inflates a new row from
 * mResource on every call, sets the text and loads the image. ArrayAdapter takes the item count
 * from name, so dataImage must be at least as long as name.
 */
package com.zenrovik.sohateb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.get_base.Insurance;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.util.List;

public class SpinnerInsuranceAdapter2 extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final List<String> name;
    /**
     * Parallel to name: position i in one list describes the same entry as position i in the
     * other. Only each item's image URL is read here.
     */
    private final List<Insurance> dataImage;

    public SpinnerInsuranceAdapter2(Context context, int resource, List<Insurance> dataImage, List<String> name) {
        super(context, resource, 0, name);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.name=name;
        this.dataImage=dataImage;

    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent){
        View view = mInflater.inflate(mResource, parent, false);

        TextView textView = view.findViewById(R.id.spinner_textview);
        ImageView image = view.findViewById(R.id.image);
        // Position 0 is shown as text only; its image is hidden, though the load below still
        // targets it.
        if (position==0){
            image.setVisibility(View.GONE);
        }
        // Picasso shows the placeholder while loading and when the load fails. The catch loads the
        // placeholder drawable if starting the request throws.
        try {
            PicassoTrustAll.getInstance(mContext)
                    .load(dataImage.get(position).getImage_url())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(image);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(image);
            System.out.println("Error " + e.getMessage());
        }


        textView.setText(name.get(position));
        return view;
    }
}
