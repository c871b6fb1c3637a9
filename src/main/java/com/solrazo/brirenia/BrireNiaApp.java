/*
 * Keeps one lazily built ApiClient for the process and starts Crashlytics through Fabric at
 * startup.
 */
package com.solrazo.brirenia;

import android.app.Application;

import com.solrazo.brirenia.network.ApiClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class BrireNiaApp extends Application {
    private static ApiClient apiInstance;

    /**
     * Builds the client on the first call, then returns that same instance to every later caller.
     */
    public static ApiClient getApi() {
        if (apiInstance == null) {
            apiInstance = new ApiClient();
        }
        return apiInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

    }
}
