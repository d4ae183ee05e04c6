/*
 * Feeds a ViewPager with one zoomable page per Picture, each loading its media URL into a
 * PhotoView. Pages are built in instantiateItem, added to the pager and returned as their own key.
 * isViewFromObject then matches them by identity, and destroyItem removes them when the pager
 * drops them.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {
    private Context context;
    private List<Picture> data;

    public ImageSliderAdapter(Context context, List<Picture> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // The container is cast to ViewPager when the page is added, so this adapter works only
        // inside a ViewPager.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new page and nothing is cached, so a page scrolled back into range
        // is rebuilt and its image is loaded again.
        final View view = layoutInflater.inflate(R.layout.item_slider_image, null);
        PhotoView imageview = view.findViewById(R.id.imageview);
        FrameLayout linearLayout = view.findViewById(R.id.linearLayout);

        // The placeholder covers loading and failed downloads. If the load call itself throws, the
        // catch puts the placeholder in directly.
        try {
            PicassoTrustAll.getInstance(context).load(data.get(position).getMediaUrl())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imageview);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder)
                    .into(imageview);
            System.out.println("Error " + e.getMessage());
        }

        ((ViewPager) container).addView(view, 0);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // reference.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
