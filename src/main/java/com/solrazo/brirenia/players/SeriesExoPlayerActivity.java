/*
 * Plays one series episode through a PlaybackHelper shown in an ExoPlayer PlayerView, titling the
 * toolbar from the EpisodeModel passed under "model". The helper is built in onCreate from the
 * episode's video URL. onResume looks up the view and attaches it, and onPause pauses the helper.
 * The helper is released in onStop as well as in onDestroy. The toolbar shows and hides with the
 * player controller.
 */
package com.solrazo.brirenia.players;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.model.EpisodeModel;
import com.solrazo.brirenia.view.CenteredToolbar;
import com.solrazo.brirenia.view.PlaybackHelper;
import com.google.android.exoplayer2.ui.PlayerView;

import brirenia.playvideo.channels.royal.brirenia.R;

public class SeriesExoPlayerActivity extends BaseActivity {
    private PlayerView playerView;
    /**
     * Holds this activity, set in onCreate and passed to attachPlayer on each resume.
     */
    private Context context;
    private PlaybackHelper playbackHelper;
    private EpisodeModel episode;
    private CenteredToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_exo_player);
        this.context = this;

        if (getIntent() != null) {
            episode = getIntent().getParcelableExtra("model");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(episode.episodeName);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // episode has to be non-null here, so the intent must carry a "model" extra; "Loading" is
        // the text handed to the helper.
        playbackHelper = new PlaybackHelper(this, "Loading", episode.videoUrl);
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
        // The view lookup has to come before attachPlayer so the helper receives the PlayerView.
        initPlayerView();
        playbackHelper.attachPlayer(context, playerView);
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        // The toolbar is shown only while the controller is VISIBLE; any other state hides it with
        // GONE.
        playerView.setControllerVisibilityListener(visibility -> toolbar.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onStop() {
        // Releases the helper whenever the activity stops, not only when it is destroyed.
        playbackHelper.release();
        super.onStop();
    }
}
