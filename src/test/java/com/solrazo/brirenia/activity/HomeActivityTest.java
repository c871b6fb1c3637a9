/*
 * Tests HomeActivity against ServiceStandIn: button selection and navigation, registration at
 * start when the phone-state permission is granted, and the update check, download and hand-off to
 * the installer. setUp clears the request log, sets last_version to 1.1, empties the shared
 * channel list and stores the activation code HOME-1. Some tests swap BrireNiaApp's static API
 * client through reflection, and tearDown sets it back to null. Assertions on sent requests read
 * the request log through Await.requested.
 */
package com.solrazo.brirenia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrazo.brirenia.Await;
import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.base.PreferenceHelper;
import com.solrazo.brirenia.model.ChannelModel;
import com.solrazo.brirenia.network.ApiClient;
import com.solrazo.brirenia.network.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import brirenia.playvideo.channels.royal.brirenia.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final PreferenceHelper prefs = PreferenceHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        ServiceStandIn.start();
        // Clearing the log means each test sees only its own requests; the first test relies on
        // this to assert that none was sent.
        ServiceStandIn.requests().clear();
        // With 1.1 the update check finds a newer version; the equal-version test sets 1.0, which
        // the check reports as no update.
        ServiceStandIn.data().addProperty("last_version", "1.1");
        BaseActivity.channels = new ArrayList<>();
        prefs.put(RuntimeEnvironment.getApplication(), "activationCode", "HOME-1");
    }

    @After
    public void tearDown() throws Exception {
        setApi(null);
    }

    /**
     * Writes the private static apiInstance field; tearDown passes null to drop any client a test
     * installed.
     */
    private static void setApi(ApiClient api) throws Exception {
        Field field = BrireNiaApp.class.getDeclaredField("apiInstance");
        field.setAccessible(true);
        field.set(null, api);
    }

    private static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Clicks a button, requires it to become selected, and returns the class name of the activity
     * it started; this throws if nothing was started.
     */
    private static String opened(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        assertTrue(home.findViewById(button).isSelected());
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsAreMarkedAndOpenTheirScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The default of 10 would be returned if nothing were stored; opening the screen stores 1.
        assertEquals(1, prefs.getInt(home, home.getString(R.string.pref_player), 10));
        assertTrue(home.findViewById(R.id.btn_tv).isSelected());

        assertEquals(MovieActivity.class.getName(), opened(home, R.id.btn_movie));
        assertFalse(home.findViewById(R.id.btn_tv).isSelected());
        assertEquals(SeriesActivity.class.getName(), opened(home, R.id.btn_series));
        assertEquals(SettingActivity.class.getName(), opened(home, R.id.btn_setting));
        assertEquals(TVActivity.class.getName(), opened(home, R.id.btn_tv));
        assertFalse(home.findViewById(R.id.btn_movie).isSelected());
        // without the phone state permission nothing is sent
        assertTrue(ServiceStandIn.requests().isEmpty());
    }

    @Test
    public void refusedRegistrationKeepsTheChannelsAndHandsOverTheLastChannel() throws Exception {
        // One channel with id 7 in package 1; last_channel 0 points at it, and after registration
        // the shared list must be this same object.
        ArrayList<ChannelModel> channels = new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"i\":7,\"p\":1,\"n\":\"News\",\"u\":\"http://media.example/live/7.m3u8\"}", ChannelModel.class)));
        BaseActivity.channels = channels;
        prefs.put(RuntimeEnvironment.getApplication(), "last_channel", 0);
        grantPhoneState();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        // dataLoaded turns true once the registration answer has been handled; the started
        // TVActivity is then told to load the last channel.
        Await.until(() -> home.dataLoaded);
        assertTrue(Await.requested("POST media.example/api/register", "a=HOME-1"));
        assertSame(channels, BaseActivity.channels);
        Intent tv = shadowOf(home).getNextStartedActivity();
        assertEquals(TVActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("yes", tv.getStringExtra("last_channel_load"));
    }

    @Test
    public void failedRegistrationShowsTheNotConnectedState() throws Exception {
        // Nothing answers on port 9, so every call fails; the callback executor posts Retrofit
        // callbacks to the main looper, where Await's idling delivers them.
        final ApiService unreachable = new Retrofit.Builder().baseUrl("https://media.example:9/")
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        setApi(new ApiClient() {
            @Override
            public ApiService getService() {
                return unreachable;
            }
        });
        grantPhoneState();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        // The failure shows the toast, and dataLoaded stays false.
        Await.until(() -> "Not connected to the server".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.dataLoaded);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_update).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Upgrade is Out, Update Now?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The content URI combines the provider authority with the external_files path and the
        // apk's file name.
        assertEquals("content://brirenia.playvideo.channels.royal.brirenia.provider/external_files/app2019.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "app2019.apk");
        // The saved file must be as long as the apk in stubs/service, which shows the whole
        // download was written.
        assertEquals(new File("stubs/service/app-release.apk").length(), apk.length());
    }

    @Test
    public void equalVersionSaysSoAndLaterRegistersAgain() throws Exception {
        // An equal version gives the toast and no dialog.
        ServiceStandIn.data().addProperty("last_version", "1.0");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_update).performClick();
        Await.until(() -> "No Updates Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ServiceStandIn.data().addProperty("last_version", "1.1");
        grantPhoneState();
        home.findViewById(R.id.btn_update).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Declining the update leads to the registration request, now that the permission is
        // granted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(() -> Await.requested("POST media.example/api/register", "a=HOME-1"));
    }

    @Test
    public void failedCheckIsReportedAndFailedOrCancelledDownloadInstallsNothing() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The default factory is kept so finally can restore it; a context with no trust managers
        // trusts no server certificate, so every HTTPS handshake fails.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext untrusting = SSLContext.getInstance("TLS");
        untrusting.init(null, new TrustManager[0], null);
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(untrusting.getSocketFactory());
            home.findViewById(R.id.btn_update).performClick();
            Await.until(() -> "Not connected to the server".equals(ShadowToast.getTextOfLatestToast()));
            ViewGroup content = home.findViewById(android.R.id.content);
            // After the failed check, the last child of the content view is gone again.
            assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());

            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
            home.findViewById(R.id.btn_update).performClick();
            Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Swapped only after the dialog appears, so the check succeeds and the download that
            // follows fails.
            HttpsURLConnection.setDefaultSSLSocketFactory(untrusting.getSocketFactory());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error: "));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Calls the dialog listener directly to start another download, cancels its progress
        // dialog, and waits until the wake lock is released, with no installer started.
        home.dialogClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        home.progressDialog.cancel();
        Await.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
