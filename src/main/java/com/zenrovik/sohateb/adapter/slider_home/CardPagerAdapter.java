/*
 * Supplies ViewPager pages from a list of Slide objects filled by addCardItem. Each position gets
 * an inflated card showing the slide's title and an image loaded through PicassoTrustAll. The
 * first card inflated fixes the resting elevation, which getBaseElevation returns and which sets
 * each card's maximum elevation.
 */
package com.zenrovik.sohateb.adapter.slider_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.home_slider.Slide;
import com.zenrovik.sohateb.view.PicassoTrustAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home card slider: one card per slide, with its picture and title. A card's
 * elevation can grow up to MAX_ELEVATION_FACTOR times its resting elevation (ShadowTransformer
 * raises the card in front).
 */
public class CardPagerAdapter extends PagerAdapter {

    /**
     * A multiplier on the resting elevation: a resting elevation of 2 px gives a cap of 2 × 4 = 8
     * px.
     */
    public static final float MAX_ELEVATION_FACTOR = 4;

    private Context mContext;
    private List<Slide> mData = new ArrayList<>();
    /**
     * Stays 0 until the first page is instantiated, so anything that reads it earlier gets 0.
     */
    private float mBaseElevation;

    public CardPagerAdapter(Context context) {
        mContext = context;
    }

    public void addCardItem(Slide item) {
        mData.add(item);
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.row_card_slider, container, false);
        // The view is inflated with attachToRoot false and added here, so it joins the container
        // exactly once before it is returned as the page key.
        container.addView(view);

        Slide slide = mData.get(position);
        TextView title = view.findViewById(R.id.titleTextView);
        ImageView image = view.findViewById(R.id.image);
        CardView cardView = view.findViewById(R.id.card_view);

        title.setText(slide.getTitle());
        try {
            PicassoTrustAll.getInstance(mContext)
                    .load(slide.getMediaUrl())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder).into(image);
            System.out.println("Error " + e.getMessage());
        }

        // The value is read from the first card only, and later cards reuse it. While the layout's
        // elevation reads 0, each new card repeats the read.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key object is the inflated view.
        container.removeView((View) object);
    }
}
