/*
 * Stand-in for com.google.android.exoplayer2.upstream.BandwidthMeter of the ExoPlayer 2 media player
 * library, whose served versions no longer have the classes the app calls.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
