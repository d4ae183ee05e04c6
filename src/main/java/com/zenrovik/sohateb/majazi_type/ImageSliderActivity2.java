package com.zenrovik.sohateb.majazi_type;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.adapter.ImageSliderAdapter2;

/**
 * Full-screen, zoomable pager over the aerial pictures that ProductDetailActivity keeps in
 * its static arrayDataGallery_aerial, opened at the extra "position".
 */
public class ImageSliderActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImageSliderAdapter2(this, ProductDetailActivity.arrayDataGallery_aerial));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
