/*
 * Sends a boot-completed broadcast and checks that the receiver opens the splash screen only when
 * the royal_startup preference is the string "1". No value and "0" both start nothing. The started
 * intent carries FLAG_ACTIVITY_NEW_TASK, which Android needs to launch an activity from a context
 * that is not an activity.
 */
package com.solrazo.brirenia.base;

import android.app.Application;
import android.content.Intent;

import com.solrazo.brirenia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMyServiceAtBootReceiverTest {

    /**
     * A null startup leaves the preference unwritten, so the receiver sees no value at all. Idling
     * the main looper delivers the broadcast before the started activity is read.
     */
    private Intent bootOpens(String startup) {
        Application app = RuntimeEnvironment.getApplication();
        if (startup != null) {
            PreferenceHelper.getInstance().put(app, "royal_startup", startup);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootOpensSplashOnlyWhenStartupIsOn() {
        // The null case must come first, because values written by later calls stay in the
        // preferences for the rest of the test.
        assertNull(bootOpens(null));
        assertNull(bootOpens("0"));
        Intent started = bootOpens("1");
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
