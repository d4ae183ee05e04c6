package com.zenrovik.sohateb.adapter.slider_home;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;

/**
 * Shows the card in the middle of the pager full size and raised, and the cards beside it
 * smaller and flatter, changing smoothly while the user swipes.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private static final float SIDE_SCALE_LOSS = 0.1f;

    private ViewPager mViewPager;
    private CardPagerAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardPagerAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        // ViewPager counts the position from its left edge; count it from the padded content
        // area instead, so that a pager with side padding centres the front card at 0.
        int width = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        if (width > 0) {
            position = (page.getLeft() - mViewPager.getScrollX() - mViewPager.getPaddingLeft()) / (float) width;
        }
        float nearness = 1f - Math.min(Math.abs(position), 1f);

        CardView cardView = page.findViewById(R.id.card_view);
        if (cardView == null) {
            return;
        }
        float scale = 1f - SIDE_SCALE_LOSS * (1f - nearness);
        cardView.setScaleX(scale);
        cardView.setScaleY(scale);

        float baseElevation = mAdapter.getBaseElevation();
        cardView.setCardElevation(baseElevation
                + baseElevation * (CardPagerAdapter.MAX_ELEVATION_FACTOR - 1) * nearness);
    }
}
