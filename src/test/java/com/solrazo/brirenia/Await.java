package com.solrazo.brirenia;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until an answer from a background thread (network, AsyncTask) has arrived. */
public final class Await {
    private Await() {
    }

    /**
     * Idles the main looper before each check, so callbacks posted by background threads run
     * first. Fails after 15 s of wall-clock time and polls every 20 ms.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out; requests: " + standin.ServiceStandIn.requests(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** True when some request received by the service stand-in contains every given part. */
    public static boolean requested(String... parts) {
        // Iterates while holding the list's monitor, so writers that lock the same object cannot
        // add a request mid-loop.
        synchronized (standin.ServiceStandIn.requests()) {
            for (String request : standin.ServiceStandIn.requests()) {
                boolean all = true;
                for (String part : parts) {
                    // With no parts, all stays true, and any received request counts as a match.
                    all &= request.contains(part);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }
}
