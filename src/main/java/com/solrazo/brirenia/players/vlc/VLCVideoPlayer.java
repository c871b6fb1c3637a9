/*
 * Builds on the TV player: the inherited bars are toggled by a tap on the view, and a full-screen
 * button is added to the top bar. setUpListner adapts a two-event listener into the parent's
 * listener, handling rewind and fast-forward here as 10-second seeks. The full-screen state is a
 * flag plus system UI flags set on this view.
 */
package com.solrazo.brirenia.players.vlc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The movie and series player view: the TV player's surface and bars, shown and hidden by a tap,
 * with a full-screen button; rewind and fast-forward move 10 s.
 */
public class VLCVideoPlayer extends VLCTVPlayer {
    /**
     * Callers only hear about the bars; seeking is handled inside this class.
     */
    public interface VideoPlayerListener {
        void onControlsShown();

        void onControlsHidden();
    }

    private boolean fullScreen;

    public VLCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added after the parent's play/pause button, so it sits second in the top bar.
        addButton(topControls, android.R.drawable.ic_menu_crop, v -> setFullScreen(!fullScreen));
        // A tap does what the menu key does in the parent.
        setOnClickListener(v -> toggleBars());
    }

    public void setUpListner(final VideoPlayerListener videoListener) {
        setUpListener(new TvPlayerListener() {
            @Override
            public void onControlsShown() {
                videoListener.onControlsShown();
            }

            @Override
            public void onControlsHidden() {
                videoListener.onControlsHidden();
            }

            @Override
            public void rewind() {
                // The position is whole seconds, so at 7.9 s this seeks to -3, which seekTo clamps
                // to 0.
                seekTo(getPosition() - 10);
            }

            @Override
            public void fastForward() {
                seekTo(getPosition() + 10);
            }
        });
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        setFullScreen(false);
    }

    private void setFullScreen(boolean fullScreen) {
        // The field records the last request; the flags act on the system bars while this view is
        // shown.
        this.fullScreen = fullScreen;
        setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
