/*
 * Stand-in for com.google.android.exoplayer2.extractor.ExtractorsFactory of the ExoPlayer 2 media
 * player library, whose served versions no longer have the classes the app calls.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
