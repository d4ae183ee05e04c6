/*
 * Stand-in for com.google.android.exoplayer2.SimpleExoPlayer of the ExoPlayer 2 media player
 * library, whose served versions no longer have the classes the app calls. The player is not
 * rebuilt: it keeps the prepared source's Uri, the play state and the position, and plays them in
 * the platform VideoView of the SimpleExoPlayerView it is set on.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.widget.VideoView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    private Uri uri;
    private boolean playWhenReady;
    private long positionMs;
    private VideoView videoView;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        uri = mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
        positionMs = 0;
        show();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (videoView != null && uri != null) {
            if (playWhenReady)
                videoView.start();
            else
                videoView.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        if (videoView != null && uri != null)
            videoView.seekTo((int) positionMs);
    }

    public void stop() {
        uri = null;
        if (videoView != null)
            videoView.stopPlayback();
    }

    public void release() {
        stop();
        videoView = null;
    }

    /** Called by SimpleExoPlayerView.setPlayer: the view the media is shown in, or null. */
    public void setVideoView(VideoView videoView) {
        if (this.videoView != null && this.videoView != videoView)
            this.videoView.stopPlayback();
        this.videoView = videoView;
        show();
    }

    private void show() {
        if (videoView == null || uri == null)
            return;
        videoView.setVideoURI(uri);
        if (positionMs > 0)
            videoView.seekTo((int) positionMs);
        if (playWhenReady)
            videoView.start();
    }
}
