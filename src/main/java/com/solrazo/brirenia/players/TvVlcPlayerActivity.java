/*
 * Plays live channels from the shared BaseActivity.channels list in a VLCTVPlayer view, inside the
 * TvBaseActivity frame of toolbar, controls layout, EPG view and auto-hide handler. The player's
 * own top and bottom control bars are hidden, so the activity's overlay, toggled by clicks and by
 * the player's listener callbacks, is the only set of controls shown. loadChannel sets the source
 * and title from channelIndex whenever the channel changes. The player plays on resume, pauses on
 * pause and is released on destroy.
 */
package com.solrazo.brirenia.players;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.players.vlc.VLCTVPlayer;

import brirenia.playvideo.channels.royal.brirenia.R;

public class TvVlcPlayerActivity extends TvBaseActivity implements VLCTVPlayer.TvPlayerListener {
    private VLCTVPlayer player;

    /**
     * Channel changes all go through here, and it simply delegates to loadChannel.
     */
    private void reloadChannel() {
        loadChannel();
    }

    private void loadChannel() {
        int channelIndex = BaseActivity.channelIndex;
        // An out-of-range index leaves the current source and title unchanged.
        if (channelIndex >= 0 && channelIndex < BaseActivity.channels.size()) {
            player.setSource(Uri.parse(BaseActivity.channels.get(BaseActivity.channelIndex).url));
            toolbar.setTitle(BaseActivity.channels.get(BaseActivity.channelIndex).channelName);
        }
    }

    @Override
    public void initViews() {
        context = this;
        super.initViews();
    }

    @Override
    public void toggleControls() {
        // Hiding cancels the pending auto-hide and gives focus back to the player; showing moves
        // focus to the overlay.
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            toolbar.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            focusView.clearFocus();
            player.requestFocus();
        } else {
            controlsVisible = true;
            toolbar.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            player.clearFocus();
            focusView.requestFocus();
            // Hide the controls again after 10 seconds
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 10000);
        }
    }

    @Override
    public void onControlsShown() {
        toggleControls();
    }

    @Override
    public void onControlsHidden() {
        toggleControls();
    }

    public void closeEGPOnClick(View view) {
        epgView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void rewind() {
        // Steps back by 10 in whatever unit getPosition returns; for example, a position of 100
        // seeks to 90.
        player.seekTo(player.getPosition() - 10);
    }

    @Override
    public void fastForward() {
        // Steps forward by 10 in the same unit; for example, 100 seeks to 110.
        player.seekTo(player.getPosition() + 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_vlc_player);
        initViews();
        initToolbar();

        player = findViewById(R.id.videoPlayer);
        // Registers this activity for the player's TvPlayerListener callbacks, such as rewind,
        // fastForward and control visibility.
        player.setUpListener(this);

        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // Hiding the player's built-in bars leaves the activity's toolbar and controlsLayout as
        // the only visible controls.
        player.topControls.setVisibility(View.GONE);
        player.bottomControls.setVisibility(View.GONE);
        // The source is set here from channelIndex without a range check. The loadChannel call
        // below sets it again, together with the title, when the index is in range.
        player.setSource(Uri.parse(BaseActivity.channels.get(BaseActivity.channelIndex).url));
        player.setLoop(true);
        player.play();
        loadChannel();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.play();
    }

    @Override
    public void onChannelChanged() {
        reloadChannel();
    }
}
