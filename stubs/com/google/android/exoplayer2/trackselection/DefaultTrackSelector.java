/*
 * Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector of the ExoPlayer 2
 * media player library, whose served versions no longer have the classes the app calls. The
 * platform's VideoView picks the tracks, so it holds nothing.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
