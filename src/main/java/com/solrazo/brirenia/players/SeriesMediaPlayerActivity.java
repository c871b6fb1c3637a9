/*
 * Plays one series episode with the platform VideoView, using a MediaControlView as its
 * controller. The episode is the EpisodeModel passed in the intent under "model", and the toolbar
 * is titled with its episode name. A progress bar stays visible from onCreate until onPrepared
 * reports that the stream is ready, and onPrepared then starts the MediaPlayer. The controller's
 * shown and hidden callbacks show and hide the toolbar to match.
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
import com.solrazo.brirenia.model.EpisodeModel;
import com.solrazo.brirenia.view.CenteredToolbar;
import com.solrazo.brirenia.view.MediaControlView;

import java.util.HashMap;
import java.util.Map;

import brirenia.playvideo.channels.royal.brirenia.R;

public class SeriesMediaPlayerActivity extends BaseActivity implements MediaControlView.MediaControlListener, MediaPlayer.OnPreparedListener {
    VideoView videoView;
    private EpisodeModel episode;
    private CenteredToolbar toolbar;
    private ProgressBar progressBar;

    /**
     * This is a MediaControlListener callback, so the toolbar disappears together with the media
     * controls.
     */
    @Override
    public void onControlsHidden() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onControlsShown() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_media_player);
        progressBar = findViewById(R.id.progress_bar);
        // The spinner stays up from here until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.toolbar);

        if (getIntent() != null) {
            episode = getIntent().getParcelableExtra("model");
        }

        // episode has to be non-null here, so the intent must carry a "model" extra.
        Uri uri = Uri.parse(episode.videoUrl);

        videoView = findViewById(R.id.myVideo);
        // A User-Agent header holding the app name goes with the stream request. The overload that
        // takes headers is used only from Lollipop on, so older devices send the request without
        // it.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setVideoURI(uri, headers);
        } else {
            videoView.setVideoURI(uri);
        }
        // Playback is requested before preparation finishes. onPrepared starts the MediaPlayer
        // again once it is ready.
        videoView.start();
        MediaControlView mediaController = new MediaControlView(this, this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(episode.episodeName);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        videoView.setOnPreparedListener(this);
    }

    /**
     * Called once the stream is prepared. It removes the loading spinner and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
        mediaPlayer.start();
    }
}
