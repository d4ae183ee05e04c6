/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory of the ExoPlayer 2
 * media player library, whose served versions no longer have the classes the app calls. The
 * platform's VideoView loads the media, so it holds nothing.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
    }
}
