/*
 * Plays live channels from the shared BaseActivity.channels list with the platform VideoView,
 * inside the TvBaseActivity frame of toolbar, controls layout, EPG view and auto-hide handler.
 * Previous and next buttons move the shared channelIndex and call loadChannel, which sets the
 * stream URI and the toolbar title. Each MediaPlayer callback and each click on the video toggles
 * the controls. The progress bar is shown once in initViews and hidden when the first stream is
 * prepared, and onPrepared then starts playback.
 */
package com.solrazo.brirenia.players;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.view.MediaControlView;

import java.util.HashMap;
import java.util.Map;

import brirenia.playvideo.channels.royal.brirenia.R;

public class TvMediaPlayerActivity extends TvBaseActivity implements MediaControlView.MediaControlListener, MediaPlayer.OnPreparedListener {
    VideoView videoView;
    private ProgressBar progressBar;

    /**
     * For example, pressing at index 3 moves to 2 and loads that channel, while at index 0 nothing
     * happens.
     */
    View.OnClickListener prevButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At either end of the list the index stays where it is.
            if (BaseActivity.channelIndex > 0) {
                BaseActivity.channelIndex--;
                loadChannel();
            }
        }
    };

    /**
     * With 5 channels the last index is 4: pressing at 3 moves to 4, and at 4 nothing happens.
     * With an empty list the bound is -1, so the index never moves.
     */
    View.OnClickListener nextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BaseActivity.channelIndex < BaseActivity.channels.size() - 1) {
                BaseActivity.channelIndex++;
                loadChannel();
            }
        }
    };

    /**
     * Reads the channel at channelIndex without a range check, so the index has to be valid;
     * loadChannel checks it, but the call in onCreate does not.
     */
    private void loadChannelVideo() {
        Uri uri = Uri.parse(BaseActivity.channels.get(BaseActivity.channelIndex).url);
        // A User-Agent header holding the app name goes with the request, and only from Lollipop
        // on, where the overload that takes headers is used.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setVideoURI(uri, headers);
        } else {
            videoView.setVideoURI(uri);
        }
        videoView.requestFocus();
    }

    private void loadChannel() {
        int channelIndex = BaseActivity.channelIndex;
        // An out-of-range index leaves both the current stream and the title unchanged.
        if (channelIndex >= 0 && channelIndex < BaseActivity.channels.size()) {
            loadChannelVideo();
            toolbar.setTitle(BaseActivity.channels.get(BaseActivity.channelIndex).channelName);
        }
    }

    @Override
    public void initViews() {
        context = this;
        super.initViews();
        // The previous and next buttons come from the inherited view setup, so they must be
        // assigned before this line.
        previousButton.setOnClickListener(prevButtonOnClickListener);
        nextButton.setOnClickListener(nextButtonOnClickListener);
        this.progressBar = findViewById(R.id.progress_bar);
        // The spinner is shown only here; loadChannel never shows it again, so later channel
        // switches play without it.
        progressBar.setVisibility(View.VISIBLE);
        videoView = findViewById(R.id.vv_player);
        videoView.setOnPreparedListener(this);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }

        });

    }

    @Override
    public void toggleControls() {
        // Hiding cancels the pending auto-hide and gives focus back to the video; showing moves
        // focus to the overlay and schedules the hide.
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            toolbar.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            focusView.clearFocus();
            videoView.requestFocus();
        } else {
            controlsVisible = true;
            toolbar.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            videoView.clearFocus();
            focusView.requestFocus();
            // Hide the controls again after 10 seconds
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 10000);
        }
    }

    public void closeEGPOnClick(View view) {
        epgView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onControlsHidden() {
        toggleControls();
    }

    @Override
    public void onControlsShown() {
        toggleControls();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_media_player);
        // initViews has to run first because loadChannelVideo uses the videoView and prepared
        // listener it sets up.
        initViews();
        initToolbar();
        loadChannelVideo();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
        // Playback starts only after preparation; the progress bar is hidden at this point.
        videoView.start();
    }

    @Override
    public void onChannelChanged() {
        // The current stream is stopped before the URI for the index now set is loaded.
        videoView.stopPlayback();
        loadChannel();
    }
}
