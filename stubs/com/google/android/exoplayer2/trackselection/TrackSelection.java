/*
 * Stand-in for com.google.android.exoplayer2.trackselection.TrackSelection of the ExoPlayer 2 media
 * player library, whose served versions no longer have the classes the app calls.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
