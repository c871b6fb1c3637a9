/* Stand-in for libVLC (org.videolan.libvlc; its native engine cannot load on the JVM host): only the members the project calls. */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/** The engine instance that media and players are made from. */
public class LibVLC {
    /**
     * Options are ignored.
     */
    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void release() {
    }
}
