package com.solrazo.brirenia;

import android.provider.Settings;

/**
 * Robolectric's stand-in device has no ANDROID_ID, which every real device has and which the
 * service's requests carry: Robolectric starts this application (named after the app's own) and
 * it gives the device one.
 */
public class TestBrireNiaApp extends BrireNiaApp {
    @Override
    public void onCreate() {
        // Set before super.onCreate() so anything the application reads while starting already
        // sees the id.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        super.onCreate();
    }
}
