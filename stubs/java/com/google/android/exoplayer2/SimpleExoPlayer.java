/* Stand-in for ExoPlayer 2 (a media renderer that cannot run on the JVM host): only the members the project calls. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;

/** Takes a source, reports buffering and then ready to its listeners, pauses and releases. */
public class SimpleExoPlayer implements ExoPlayer {
    private final ArrayList<EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    @Override
    public void prepare(final MediaSource mediaSource) {
        source = mediaSource;
        // Reports ready on the next main-looper turn without loading anything, and never ends or
        // fails, unlike the library.
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == mediaSource) {
                    setState(STATE_READY);
                }
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public MediaSource getMediaSource() {
        return source;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // No listener is told here, unlike the library, which calls onPlayerStateChanged when
        // playWhenReady changes.
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        source = null;
        playWhenReady = false;
        state = STATE_IDLE;
        listeners.clear();
    }
}
