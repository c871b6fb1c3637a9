/*
 * Plays one series episode in a VLCVideoPlayer view, titling the toolbar from the EpisodeModel
 * passed under "model". The activity registers as the player's listener, so the player's control
 * visibility drives the toolbar. The source is set once in onCreate with looping on. Lifecycle
 * callbacks then play on resume, pause on pause and release on destroy.
 */
package com.solrazo.brirenia.players;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.model.EpisodeModel;
import com.solrazo.brirenia.players.vlc.VLCVideoPlayer;
import com.solrazo.brirenia.view.CenteredToolbar;

import brirenia.playvideo.channels.royal.brirenia.R;

public class SeriesVlcPlayerActivity extends BaseActivity implements VLCVideoPlayer.VideoPlayerListener {
    private VLCVideoPlayer player;
    private CenteredToolbar toolbar;
    private EpisodeModel episode;

    @Override
    public void onControlsShown() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onControlsHidden() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Back first leaves full screen if the player is in it. Only a press outside full screen
     * finishes the activity, and the toolbar's navigation button goes through this same rule.
     */
    @Override
    public void onBackPressed() {
        if (player.isFullScreen()) {
            player.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_vlc_player);

        if (getIntent() != null) {
            episode = getIntent().getParcelableExtra("model");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(episode.episodeName);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        player = findViewById(R.id.videoPlayer);
        // Registering here routes the player's onControlsShown and onControlsHidden calls to this
        // activity, which sync the toolbar.
        player.setUpListner(this);
        player.setSource(Uri.parse(episode.videoUrl));
        // With looping on, the episode restarts when it reaches the end.
        player.setLoop(true);
        player.setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown runs.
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
}
