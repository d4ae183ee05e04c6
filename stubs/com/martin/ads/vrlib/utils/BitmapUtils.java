/*
 * Stand-in for com.martin.ads.vrlib.utils.BitmapUtils of the Pano360 360-degree viewer library
 * (a source module, published nowhere): decodes a bitmap from a resource.
 */
package com.martin.ads.vrlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap loadBitmapFromRaw(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
