/* Stand-in for Fabric / Crashlytics (a crash-report service): accepts Fabric.with and does nothing else. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
