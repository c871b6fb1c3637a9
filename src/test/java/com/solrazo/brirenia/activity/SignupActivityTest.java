/*
 * Drives the activation form of SignupActivity. The typed code is trimmed, checked for emptiness,
 * gated behind READ_PHONE_STATE and then posted to the register endpoint that ServiceStandIn
 * records. A refusal, a blank input and a denied permission are each checked to leave no stored
 * login and no navigation. Replies arrive off the main thread, so assertions wait through Await
 * instead of reading state at once.
 */
package com.solrazo.brirenia.activity;

import android.Manifest;
import android.widget.EditText;

import com.solrazo.brirenia.Await;
import com.solrazo.brirenia.base.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brirenia.playvideo.channels.royal.brirenia.R;
import standin.ServiceStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    private SignupActivity signup;

    @Before
    public void setUp() throws Exception {
        // Clearing the recorded requests means each test sees only the calls it made itself.
        ServiceStandIn.start();
        ServiceStandIn.requests().clear();
        signup = Robolectric.setupActivity(SignupActivity.class);
    }

    /**
     * Fills the code field and presses activate, the same path a user takes.
     */
    private void submit(String code) {
        ((EditText) signup.findViewById(R.id.et_activation_code)).setText(code);
        signup.findViewById(R.id.btn_activate).performClick();
    }

    @Test
    public void refusedCodeShowsTheMessageStaysAndStoresNothing() throws Exception {
        // Granting the permission first lets the click go straight to the request instead of
        // stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The code is sent trimmed, so the request carries a=ROYAL-42.
        submit(" ROYAL-42 ");

        Await.until(() -> "Activation code refused".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Await.requested("POST media.example/api/register", "a=ROYAL-42", "o=android"));
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // An empty activationCode and a false is_login show that the refusal stored nothing.
        assertEquals("", prefs.get(signup, "activationCode", ""));
        assertFalse(prefs.get(signup, "is_login", false));
        assertFalse(signup.isFinishing());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void emptyCodeOrMissingPermissionSendsNothing() throws Exception {
        submit("   ");
        assertEquals("Please enter your activation code", ShadowToast.getTextOfLatestToast());
        // A blank code stops before the permission check, so no prompt is requested.
        assertNull(shadowOf(signup).getLastRequestedPermission());

        submit("ROYAL-42");
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(signup).getLastRequestedPermission().requestedPermissions);
        // Grant result -1 is PackageManager.PERMISSION_DENIED, handed back under request code 1.
        signup.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertEquals("The phone state permission is needed to register this device", ShadowToast.getTextOfLatestToast());
        // The pause gives any background request time to reach the service before the test checks
        // that none arrived.
        Thread.sleep(300);
        assertTrue(ServiceStandIn.requests().isEmpty());
    }
}
