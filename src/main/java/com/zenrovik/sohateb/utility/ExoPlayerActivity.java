/*
 * Plays the video at the address from the starting intent through ExoPlayer. onCreate only stores
 * the view and the address; the player is built in onStart and released in onStop. It therefore
 * exists only while the screen is visible, and each return builds a fresh one that starts from the
 * beginning.
 */
package com.zenrovik.sohateb.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.sohateb.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Plays one video full screen. The video's address comes in the extra "url", put there by
 * getStartIntent.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    private SimpleExoPlayerView mVideo;
    private SimpleExoPlayer player;
    /**
     * Overwritten in onCreate, and it becomes null if the intent carries no "url" extra.
     */
    private String url = "";

    /**
     * Callers should start the activity with this intent so that the extra key matches the one
     * onCreate reads.
     */
    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        mVideo = findViewById(R.id.player_view);
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onStart() {
        super.onStart();
        initPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // One bandwidth meter feeds both the adaptive track selection and the data source, so
        // measured download speed guides which track is chosen.
        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        mVideo.requestFocus();

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);
        // ExtractorMediaSource reads a single progressive file whose container
        // DefaultExtractorsFactory recognises. The two nulls register no event handler or
        // listener, so load errors are not reported here.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);
        mVideo.setPlayer(player);
        player.prepare(mediaSource);
        // Playback starts by itself once enough media is buffered.
        player.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        // The null check makes a second call harmless, and clearing the field marks the player as
        // gone.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
        }
    }
}
