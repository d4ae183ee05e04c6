/*
 * Hosts six sections in a ViewPager driven by a row of text tabs. Tab i and fragment i share an
 * index, so a tap moves the pager to that page. Any page change, by tap or swipe, recolours the
 * tabs through selectTab. The fragments are created once in onCreate and getItem returns them from
 * the same array.
 */
package com.zenrovik.sohateb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MainActivityTabbar extends AppCompatActivity {

    private ViewPager viewPagerMain;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabbar);
        tabs = new TextView[]{findViewById(R.id.tabHome), findViewById(R.id.tabStore),
                findViewById(R.id.tabMyOrder), findViewById(R.id.tabMyOrder2),
                findViewById(R.id.tabArticles), findViewById(R.id.tabProfile)};
        // Must match tabs in order and length, because getItem and the tap listeners use a single
        // index for both.
        final Fragment[] fragments = {new FragmentHome(), new FragmentStore(), new FragmentMyOrder(),
                new FragmentMyOrder2(), new FragmentArticles(), new FragmentProfile()};

        viewPagerMain = findViewById(R.id.viewPagerMain);
        // the tabs load their data in setUserVisibleHint(true), so the pager keeps every tab created
        viewPagerMain.setOffscreenPageLimit(fragments.length - 1);
        viewPagerMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPagerMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps without animation; the pager's listener then recolours the tabs.
                    viewPagerMain.setCurrentItem(position, false);
                }
            });
        }
        // The listener does not fire for the initial page, so the first tab is coloured here
        // directly.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab at position gets tabSelected and all others get tabUnselected; for
            // example, position 2 highlights tabMyOrder.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.tabSelected : R.color.tabUnselected));
        }
    }
}
