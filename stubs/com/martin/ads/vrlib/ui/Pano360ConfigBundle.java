/*
 * Stand-in for com.martin.ads.vrlib.ui.Pano360ConfigBundle of the Pano360 360-degree viewer
 * library (a source module, published nowhere). The 360-degree renderer is not rebuilt: the
 * bundle names a file and its kind, and its start opens PanoViewActivity, which shows the file
 * flat (a picture in an ImageView, a video, mime type bit 0x200, in a VideoView). It starts from
 * any context, an application context included.
 */
package com.martin.ads.vrlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.Serializable;

public class Pano360ConfigBundle implements Serializable {

    private static final int VIDEO = 0x200;

    private String filePath;
    private int mimeType;
    private boolean planeModeEnabled;
    private boolean removeHotspot;
    private String videoHotspotPath;

    public static Pano360ConfigBundle newInstance() {
        return new Pano360ConfigBundle();
    }

    public Pano360ConfigBundle setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Pano360ConfigBundle setMimeType(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public Pano360ConfigBundle setPlaneModeEnabled(boolean planeModeEnabled) {
        this.planeModeEnabled = planeModeEnabled;
        return this;
    }

    public Pano360ConfigBundle setRemoveHotspot(boolean removeHotspot) {
        this.removeHotspot = removeHotspot;
        return this;
    }

    public Pano360ConfigBundle setVideoHotspotPath(String videoHotspotPath) {
        this.videoHotspotPath = videoHotspotPath;
        return this;
    }

    String getFilePath() {
        return filePath;
    }

    boolean isVideo() {
        return (mimeType & VIDEO) != 0;
    }

    public void startEmbeddedActivity(Context context) {
        context.startActivity(newIntent(context));
    }

    public void startEmbeddedActivityWithSpecifiedBitmap(Context context, Bitmap bitmap) {
        Intent intent = newIntent(context);
        intent.putExtra(PanoViewActivity.EXTRA_BITMAP, bitmap);
        context.startActivity(intent);
    }

    private Intent newIntent(Context context) {
        Intent intent = new Intent(context, PanoViewActivity.class);
        intent.putExtra(PanoViewActivity.EXTRA_BUNDLE, this);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
