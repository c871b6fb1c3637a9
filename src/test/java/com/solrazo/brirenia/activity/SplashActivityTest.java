/*
 * Exercises the splash screen's timed hand-off. It shows the version and waits about three seconds
 * on the main looper. If is_login is unset it then opens signup. If the device is logged in and
 * holds READ_PHONE_STATE, it posts the stored activation code and opens HomeActivity. A logged-in
 * device without the permission sends nothing and stays put, and a back press during the wait
 * cancels the pending navigation.
 */
package com.solrazo.brirenia.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;

import com.solrazo.brirenia.Await;
import com.solrazo.brirenia.base.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import brirenia.playvideo.channels.royal.brirenia.R;
import standin.ServiceStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        ServiceStandIn.start();
        ServiceStandIn.requests().clear();
    }

    /**
     * Writes the two preferences the splash reads, so it must run before the activity is set up.
     */
    private void logIn(String code) {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.put(RuntimeEnvironment.getApplication(), "is_login", true);
        prefs.put(RuntimeEnvironment.getApplication(), "activationCode", code);
    }

    @Test
    public void showsVersionThenOpensSignupWhenNotLoggedIn() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("Version: 1.0", ((AppCompatTextView) splash.findViewById(R.id.txt_version)).getText().toString());
        // Right after setup the delayed navigation has not fired yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the paused main looper by three seconds runs the delayed task.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SignupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInSendsStatusAndOpensHomeAfterTheRefusal() throws Exception {
        logIn("CODE-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The register call completes off the main thread, so the test waits for the activity to
        // finish rather than checking right after idling.
        Await.until(() -> splash.isFinishing());
        assertTrue(Await.requested("POST media.example/api/register", "a=CODE-1"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInWithoutPhoneStatePermissionSendsNothing() throws Exception {
        logIn("CODE-2");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The sleep and the second idle let any background request and any posted callback land
        // before the test asserts that none happened.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();

        assertTrue(ServiceStandIn.requests().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringTheDelayCancelsTheNavigation() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed before the looper advances, so the queued navigation would otherwise
        // fire within the five seconds.
        controller.get().onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
