/*
 * Plays live channels from the shared BaseActivity.channels list, at BaseActivity.channelIndex,
 * through a PlaybackHelper shown in an ExoPlayer PlayerView. The toolbar, the controls layout, the
 * EPG view, the focus view and the auto-hide handler are inherited from TvBaseActivity. Every
 * resume and every channel change builds a new helper for the current index after releasing the
 * previous one. toggleControls flips the controls and focus between the overlay and the player.
 */
package com.solrazo.brirenia.players;

import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.view.PlaybackHelper;
import com.google.android.exoplayer2.ui.PlayerView;

import brirenia.playvideo.channels.royal.brirenia.R;

public class TvExoPlayerActivity extends TvBaseActivity {
    private PlayerView playerView;
    /**
     * Rebuilt in initPlaybackHelper, which releases the old helper first, so at most one helper is
     * live at a time.
     */
    private PlaybackHelper playbackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_exo_player);
        initViews();
        initToolbar();
    }

    @Override
    public void onDestroy() {
        playbackHelper.release();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        playbackHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh helper for the current channel is built on every resume (the old one released);
        // the view is looked up first because attachPlayer needs it.
        initPlayerView();
        initPlaybackHelper();
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
        // The listener does nothing here, so the ExoPlayer controller no longer moves the toolbar;
        // toggleControls manages it instead.
        playerView.setControllerVisibilityListener(visibility -> {
        });
    }

    private void initPlaybackHelper() {
        if (playbackHelper != null) playbackHelper.release();
        // The helper gets the whole channel list and the index rather than a single URL.
        playbackHelper = new PlaybackHelper(this, BaseActivity.channels, BaseActivity.channelIndex);
        // context is assigned in initViews during onCreate, so it is already set by the first
        // resume.
        playbackHelper.attachPlayer(context, playerView);
    }

    @Override
    public void initViews() {
        // context is set before the inherited view setup runs.
        context = this;
        super.initViews();
    }

    @Override
    public void toggleControls() {
        // Hiding cancels the pending auto-hide, removes the toolbar and controls, and hands focus
        // back to the player so it receives the remote's keys.
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            toolbar.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            focusView.clearFocus();
            playerView.requestFocus();
        } else {
            controlsVisible = true;
            toolbar.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            playerView.clearFocus();
            focusView.requestFocus();
            // Hide the controls again after 10 seconds
            handler.removeCallbacks(hideControlsRunnable);
            // Removing the callback before posting it means repeated shows restart the 10000 ms
            // countdown instead of stacking several hides.
            handler.postDelayed(hideControlsRunnable, 10000);
        }
    }

    public void closeEGPOnClick(View view) {
        // INVISIBLE hides the EPG but keeps the space it takes in the layout.
        epgView.setVisibility(View.INVISIBLE);
    }

    /**
     * The View parameter gives this method the signature of an android:onClick handler.
     */
    public void mainlayoutOnClick(View view) {
        toggleControls();
    }

    @Override
    public void onChannelChanged() {
        // The old helper is paused, and released when a new one is built for the new channel.
        playbackHelper.pause();
        initPlaybackHelper();
    }
}
