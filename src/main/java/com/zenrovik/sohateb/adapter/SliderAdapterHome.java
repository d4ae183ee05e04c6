/*
 * Feeds a ViewPager with one page per Slide. Each page shows the slide's title, its content text
 * and an image loaded from its media URL. instantiateItem inflates and fills a page, attaches it
 * to the pager and returns the page view itself as the key. isViewFromObject compares keys by
 * identity, and destroyItem removes that same view. The page count is data.size(), so data must be
 * non-null before the pager binds.
 */
package com.zenrovik.sohateb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.home_slider.Slide;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class SliderAdapterHome extends PagerAdapter {

    private Context context;
    private List<Slide> data;
    private Dialog dialog2;


    public SliderAdapterHome(Context context, List<Slide> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        // Inflated without a parent; the addView call just before the return is what attaches the
        // page to the pager.
        View v = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.adapter, null);

        RoundedImageView imageView = v.findViewById(R.id.image);
        TextView txtTitle= v.findViewById(R.id.titleTextView);
        TextView txtDesc= v.findViewById(R.id.contentTextView);
        txtTitle.setText(data.get(position).getTitle());
        txtDesc.setText(data.get(position).getContent());

        // Picasso shows the placeholder while loading and when the load fails. The catch loads the
        // placeholder drawable directly if starting the request throws.
        try {
            PicassoTrustAll.getInstance(this.context)
                    .load(data.get(position).getMediaUrl())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(this.context)
                    .load(R.drawable.placeholder)
                    .into(imageView);
            System.out.println("Error " + e.getMessage());
        }



        ((ViewPager) container).addView(v, 0);
        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


}
