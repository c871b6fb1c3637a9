/*
 * Keeps one stream's title and address and builds its SimpleExoPlayer only when needed.
 * attachPlayer builds and prepares the player if none exists, binds it to the given view and
 * starts playback. pause only clears play-when-ready. release frees the player, so the next attach
 * builds a new one and loads the stream again.
 */
package com.solrazo.brirenia.view;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solrazo.brirenia.model.ChannelModel;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * Plays one stream in an ExoPlayer shown by a PlayerView; the player is made on the first attach
 * (again after a release) and the view is described by the stream's title.
 */
public class PlaybackHelper {
    private final String title;
    private final String url;
    private SimpleExoPlayer player;

    /**
     * The index must lie inside the list, or get throws IndexOutOfBoundsException; only the name
     * and address at that index are kept.
     */
    public PlaybackHelper(Context context, ArrayList<ChannelModel> channels, int index) {
        this(context, channels.get(index).channelName, channels.get(index).url);
    }

    public PlaybackHelper(Context context, String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * A later call with another view moves the same player there without preparing it again.
     */
    public void attachPlayer(Context context, PlayerView playerView) {
        if (player == null) {
            // One meter is shared by the track selector and the data source, so measured transfer
            // rates feed the adaptive track choice.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            player = ExoPlayerFactory.newSimpleInstance(context,
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
            // The user agent is built from the app's name string.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, context.getString(R.string.app_name)), bandwidthMeter);
            // The address is parsed each time a player is built; the null handler and listener
            // mean load events are not reported.
            player.prepare(new ExtractorMediaSource(Uri.parse(url), dataSourceFactory,
                    new DefaultExtractorsFactory(), null, null));
        }
        playerView.setPlayer(player);
        playerView.setContentDescription(title);
        // Runs on every attach, so an attach after pause resumes playback.
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) {
            // The player and its position are kept, so a later attach resumes from there.
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // Cleared so that the next attachPlayer builds and prepares a fresh player.
            player = null;
        }
    }
}
