/*
 * Reacts to a broadcast by opening the splash screen, but only when the stored "royal_startup"
 * preference differs from "0". A missing value defaults to "0" and launches nothing.
 */
package com.solrazo.brirenia.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrazo.brirenia.activity.SplashActivity;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {
    public PreferenceHelper prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceHelper.getInstance();
        String startup = prefs.getString(context, "royal_startup", "0");
        if (!startup.equals("0")) {
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // A receiver's context has no activity task of its own, so the new activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(splashIntent);
        }
    }
}
