/* Stand-in for libVLC (org.videolan.libvlc; its native engine cannot load on the JVM host): only the members the project calls. */
package org.videolan.libvlc;

import android.view.SurfaceView;

/** The video output of a player: the view it draws on. */
public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();
}
