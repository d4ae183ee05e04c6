/*
 * Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory of the ExoPlayer 2
 * media player library, whose served versions no longer have the classes the app calls. The
 * platform's VideoView reads the media, so it holds nothing.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
