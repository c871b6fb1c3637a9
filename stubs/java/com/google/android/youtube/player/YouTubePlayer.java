/* Stand-in for the YouTube Android Player API (a device-side player service): only the members the project calls. */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    /** Loads the video with the given id (and starts it). */
    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);
}
