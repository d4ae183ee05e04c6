/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter of the ExoPlayer 2 media
 * player library, whose served versions no longer have the classes the app calls. Nothing is
 * measured: the platform's VideoView loads the media.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
