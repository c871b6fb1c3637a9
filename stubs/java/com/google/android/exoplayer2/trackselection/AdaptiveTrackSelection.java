/* Stand-in for ExoPlayer 2 (a media renderer that cannot run on the JVM host): only the members the project calls. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        /**
         * Ignores the meter, which ExoPlayer's factory uses to choose bitrates.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
