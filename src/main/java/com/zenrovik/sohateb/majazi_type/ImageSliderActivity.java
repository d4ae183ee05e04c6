package com.zenrovik.sohateb.majazi_type;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.adapter.ImageSliderAdapter;

/**
 * Full-screen, zoomable pager over the picture gallery that ProductDetailActivity keeps in
 * its static arrayDataGallery, opened at the extra "position".
 */
public class ImageSliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImageSliderAdapter(this, ProductDetailActivity.arrayDataGallery));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
