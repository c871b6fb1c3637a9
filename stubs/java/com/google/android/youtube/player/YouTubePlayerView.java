/* Stand-in for the YouTube Android Player API (a device-side player service): a plain FrameLayout whose
 * initialisation hands the listener a player (on the main thread, as the service answers) that keeps the
 * loaded video and style; no network. */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /** The player the service hands out: it keeps what it was told to load and how to look. */
    public static class Player implements YouTubePlayer {
        private String videoId;
        private PlayerStyle playerStyle = PlayerStyle.DEFAULT;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            playerStyle = style;
        }

        public String getVideoId() {
            return videoId;
        }

        public PlayerStyle getPlayerStyle() {
            return playerStyle;
        }
    }

    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    /**
     * No check of the host activity, unlike the YouTube API, which requires a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty key succeeds here.
                if (TextUtils.isEmpty(developerKey)) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
                    return;
                }
                player = new Player();
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The player handed out by the last successful initialisation, or null. */
    public Player getPlayer() {
        return player;
    }
}
