/*
 * Stand-in for com.google.android.exoplayer2.trackselection.TrackSelector of the ExoPlayer 2 media
 * player library, whose served versions no longer have the classes the app calls.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
