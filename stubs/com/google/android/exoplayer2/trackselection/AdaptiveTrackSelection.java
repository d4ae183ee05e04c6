/*
 * Stand-in for com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection of the ExoPlayer 2
 * media player library, whose served versions no longer have the classes the app calls. The
 * platform's VideoView picks the tracks, so its factory holds nothing.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
