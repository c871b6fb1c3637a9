/* Stand-in for libVLC (org.videolan.libvlc; its native engine cannot load on the JVM host): only the members the project calls. */
package org.videolan.libvlc;

import android.view.SurfaceView;

/** Keeps the media, the playing state and the position (ms) that setTime set; draws nothing. */
public class MediaPlayer {
    private final Vout vout = new Vout();
    private Media media;
    private boolean playing;
    private boolean released;
    private long time;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        time = 0;
    }

    public void play() {
        playing = media != null && !released;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Time never advances while playing; only setTime and setMedia change it.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void release() {
        playing = false;
        released = true;
    }

    private static class Vout implements IVLCVout {
        private SurfaceView videoView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void attachViews() {
            attached = videoView != null;
        }

        @Override
        public void detachViews() {
            attached = false;
        }
    }
}
