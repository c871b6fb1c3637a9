/*
 * Plays a YouTube video whose id or URL string arrives in the intent extra "url", through a
 * YouTubePlayerView initialized with the developer key string resource. On a fresh initialization
 * the player loads that video and uses the chromeless style. If initialization fails with a
 * user-recoverable error, a recovery dialog opens under request code 1, and its result triggers
 * one more initialization. Any other failure shows a toast with the error text.
 */
package com.solrazo.brirenia.players;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import brirenia.playvideo.channels.royal.brirenia.R;

public class MovieYoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private YouTubePlayerView youtubePlayerView;
    /**
     * getStringExtra can overwrite this with null when "url" is missing; TextUtils.isEmpty treats
     * null and empty alike, so nothing is loaded then.
     */
    private String videoUrl = "";

    /**
     * Returns the same youtube_view as a Provider so that initialization can be retried without
     * the field.
     */
    private YouTubePlayer.Provider findYoutubeView() {
        return findViewById(R.id.youtube_view);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // If recovery dialog is available
            errorReason.getErrorDialog(this, 1).show();
        } else {
            // The error_player format string receives the error reason's text.
            Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its earlier video and style, so both are set only on a fresh
        // initialization.
        if (!wasRestored) {
            if (!TextUtils.isEmpty(videoUrl))
                player.loadVideo(videoUrl);

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one given to getErrorDialog. resultCode is not checked, so
        // any return from that dialog retries.
        if (requestCode == 1) {

            // Retry initialization if user performed a recovery action
            findYoutubeView().initialize(getString(R.string.youtube_dev_key), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("url");
            getIntent().getStringExtra("name");
        }
        setContentView(R.layout.activity_movie_youtube);

        youtubePlayerView = findViewById(R.id.youtube_view);
        youtubePlayerView.initialize(getString(R.string.youtube_dev_key), this);

    }

}
