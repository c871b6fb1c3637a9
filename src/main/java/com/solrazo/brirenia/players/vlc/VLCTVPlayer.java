/*
 * The constructor builds the libVLC instance and its player, binds the video to a full-size
 * SurfaceView and lays the two bars over it. Button clicks and media keys become listener calls,
 * so setUpListener must come before any input reaches the view. setSource swaps the current Media
 * and keeps the play state and the loop setting. release frees the native objects and must come
 * last.
 */
package com.solrazo.brirenia.players.vlc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/**
 * A live TV player view over libVLC: the video surface, a top bar (play/pause) and a bottom bar
 * (rewind, fast-forward). The menu key shows or hides the bars, the media keys rewind and
 * fast-forward; each is reported to the listener. Positions are in seconds.
 */
public class VLCTVPlayer extends FrameLayout {
    /**
     * The player only reports these events; the listener decides, for example, how far rewind and
     * fastForward seek.
     */
    public interface TvPlayerListener {
        void onControlsShown();

        void onControlsHidden();

        void rewind();

        void fastForward();
    }

    public LinearLayout topControls;
    public LinearLayout bottomControls;
    /**
     * Made once in the constructor and freed only by release; the player is tied to this instance.
     */
    private final LibVLC libVLC;
    private final MediaPlayer mediaPlayer;
    /**
     * The current source; setSource releases it before replacing it.
     */
    private Media media;
    private TvPlayerListener listener;
    /**
     * Remembered so that each new Media built by setSource gets the repeat option too.
     */
    private boolean loop;

    public VLCTVPlayer(Context context) {
        this(context, null);
    }

    public VLCTVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without focus the view would not receive the key events handled in onKeyDown.
        setFocusable(true);
        // An empty option list leaves libVLC at its defaults.
        libVLC = new LibVLC(context, new ArrayList<String>());
        mediaPlayer = new MediaPlayer(libVLC);
        SurfaceView surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The video output is bound to the surface here, before any media is set.
        mediaPlayer.getVLCVout().setVideoView(surface);
        mediaPlayer.getVLCVout().attachViews();

        topControls = addBar(Gravity.TOP);
        // One button toggles between pause and play depending on whether the player is playing.
        addButton(topControls, android.R.drawable.ic_media_pause, v -> {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        bottomControls = addBar(Gravity.BOTTOM);
        // These clicks call the listener directly, so they need setUpListener to have been called
        // first.
        addButton(bottomControls, android.R.drawable.ic_media_rew, v -> listener.rewind());
        addButton(bottomControls, android.R.drawable.ic_media_ff, v -> listener.fastForward());
    }

    private LinearLayout addBar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        // ARGB colour: alpha 0x99, about 60% opaque, over black.
        bar.setBackgroundColor(0x99000000);
        // The gravity pins the bar to the top or bottom edge; it is added after the surface, so it
        // is drawn above the video.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    /**
     * Protected so that subclasses can add buttons to the inherited bars.
     */
    protected void addButton(LinearLayout bar, int icon, View.OnClickListener onClick) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setOnClickListener(onClick);
        bar.addView(button);
    }

    public void setUpListener(TvPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Handled keys return true so they are consumed; any other key goes to the normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            listener.rewind();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            listener.fastForward();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleBars();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows or hides the bars and tells the listener.
     */
    protected void toggleBars() {
        // The bottom bar's state decides both bars, and both get the same value so they stay in
        // step; for example, VISIBLE becomes GONE and then onControlsHidden is called.
        int visibility = bottomControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topControls.setVisibility(visibility);
        bottomControls.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            listener.onControlsShown();
        } else {
            listener.onControlsHidden();
        }
    }

    /**
     * Plays this address from now on (at once when already playing).
     */
    public void setSource(Uri uri) {
        // Read before the swap so that the new media starts at once only if the old one was
        // playing; otherwise it waits for play().
        boolean playing = mediaPlayer.isPlaying();
        if (media != null) {
            // The previous Media is released before its reference is overwritten.
            media.release();
        }
        media = new Media(libVLC, uri);
        // Re-applies the loop setting so the repeat option is on the new media before the player
        // takes it.
        setLoop(loop);
        mediaPlayer.setMedia(media);
        if (playing) {
            mediaPlayer.play();
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (loop && media != null) {
            // Asks VLC to repeat the input up to 65535 times; turning loop off does not remove the
            // option from a Media already built.
            media.addOption(":input-repeat=65535");
        }
    }

    public void play() {
        mediaPlayer.play();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * The views are detached first, then the player, then libVLC is released; the view cannot play
     * again afterwards.
     */
    public void release() {
        mediaPlayer.getVLCVout().detachViews();
        mediaPlayer.release();
        libVLC.release();
    }

    public void seekTo(long seconds) {
        // Seconds become milliseconds and negative targets clamp to 0, so seekTo(-3) gives
        // setTime(0).
        mediaPlayer.setTime(Math.max(0, seconds) * 1000);
    }

    public long getPosition() {
        // Integer division drops the milliseconds, so 12999 ms reads as 12 s.
        return mediaPlayer.getTime() / 1000;
    }
}
