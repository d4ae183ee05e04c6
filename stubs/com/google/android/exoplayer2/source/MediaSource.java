/*
 * Stand-in for com.google.android.exoplayer2.source.MediaSource of the ExoPlayer 2 media player
 * library, whose served versions no longer have the classes the app calls.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
