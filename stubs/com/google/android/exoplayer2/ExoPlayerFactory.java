/*
 * Stand-in for com.google.android.exoplayer2.ExoPlayerFactory of the ExoPlayer 2 media player
 * library, whose served versions no longer have the classes the app calls.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
