/*
 * Part of the stand-in for the Pano360 360-degree viewer library (com.martin.ads.vrlib), a source
 * module published nowhere: the screen a Pano360ConfigBundle starts. It shows the bundle's file
 * flat, a picture (or the bitmap handed over) in an ImageView, a video in a VideoView.
 */
package com.martin.ads.vrlib.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class PanoViewActivity extends Activity {

    static final String EXTRA_BUNDLE = "configBundle";
    static final String EXTRA_BITMAP = "bitmap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pano360ConfigBundle bundle = (Pano360ConfigBundle) getIntent().getSerializableExtra(EXTRA_BUNDLE);
        Bitmap bitmap = getIntent().getParcelableExtra(EXTRA_BITMAP);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        setContentView(layout);
        if (bundle == null)
            return;
        String path = bundle.getFilePath();

        // The bitmap or file is shown flat in a plain ImageView or VideoView, unlike Pano360,
        // which maps it onto a sphere drawn with OpenGL.
        if (bitmap == null && bundle.isVideo()) {
            VideoView videoView = new VideoView(this);
            layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            if (path != null) {
                videoView.setVideoURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
                videoView.start();
            }
        } else {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
            else if (path != null && path.startsWith("/"))
                Picasso.with(this).load(new File(path)).into(imageView);
            else if (path != null && !path.isEmpty())
                Picasso.with(this).load(path).into(imageView);
        }
    }
}
