/* Stand-in for libVLC (org.videolan.libvlc; its native engine cannot load on the JVM host): only the members the project calls. */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;

/** A media address with its options. */
public class Media {
    private final Uri uri;
    private final ArrayList<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
    }
}
