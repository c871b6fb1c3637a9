/*
 * Plays one movie through a PlaybackHelper shown in an ExoPlayer PlayerView, with a toolbar titled
 * from the MovieModel that the launching intent carries under "model". onCreate reads the movie
 * and builds the helper from its URL. onResume looks up the view and attaches it to the helper,
 * onPause pauses the helper and onDestroy releases it. The toolbar shows and hides with the player
 * controller.
 */
package com.solrazo.brirenia.players;

import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.view.CenteredToolbar;
import com.solrazo.brirenia.view.PlaybackHelper;
import com.google.android.exoplayer2.ui.PlayerView;

import brirenia.playvideo.channels.royal.brirenia.R;

public class MovieExoPlayerActivity extends BaseActivity {
    private PlayerView playerView;
    private MovieModel movie;
    private CenteredToolbar toolbar;
    private PlaybackHelper playbackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_exo_player);

        toolbar = findViewById(R.id.toolbar);

        // The model is read only when an intent exists, but the lines below dereference movie, so
        // the launcher has to supply a "model" extra.
        if (getIntent() != null) {
            movie = getIntent().getParcelableExtra("model");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(movie.movieName);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        playbackHelper = new PlaybackHelper(this, "Loading", movie.movieUrl);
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
        // The view lookup has to come before attachPlayer so the helper receives the PlayerView;
        // both steps repeat on every resume.
        initPlayerView();
        playbackHelper.attachPlayer(this, playerView);
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        // The toolbar is shown only while the controller is VISIBLE; INVISIBLE or GONE both hide
        // it with GONE.
        playerView.setControllerVisibilityListener(visibility -> toolbar.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE));
    }
}
