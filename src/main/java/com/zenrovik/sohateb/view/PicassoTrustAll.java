package com.zenrovik.sohateb.view;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

/**
 * One Picasso for the whole app. Its OkHttp client loads http and https addresses, with the
 * platform's certificate and host name checks.
 */
public class PicassoTrustAll {

    private static Picasso mInstance;

    private PicassoTrustAll() {
    }

    public static synchronized Picasso getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new OkHttp3Downloader(new OkHttpClient()))
                    .build();
        }
        return mInstance;
    }
}
