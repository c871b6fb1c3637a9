/*
 * Builds the launch intent's activity with ServiceStandIn running, then advances the main looper
 * in 80 steps of 250 ms. At each step it prints any new toast and builds each newly started
 * activity, which becomes the screen watched for further starts.
 */
package com.solrazo.brirenia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ServiceStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): with the service stand-in up, starts the manifest's launcher in
 * Robolectric, follows the screens the app opens for 20 s of its time and prints each one with its
 * visible texts, and the messages it shows. Surefire runs it only when named: -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServiceStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Counts the toasts already reported; only the latest text is printed, so two toasts
        // between checks print just one line.
        int toasts = 0;
        for (int step = 0; step < 80; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            // 80 steps of 250 ms give the 20 s of looper time; the real pause lets network threads
            // answer between steps.
            Thread.sleep(25);
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("   (message) " + ShadowToast.getTextOfLatestToast());
            }
            // Only the screen currently followed is asked; getNextStartedActivity removes the
            // intent it returns, so each start is shown once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = show(next);
            }
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent must name a component; the class is loaded by name, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the recursion stops there; empty
        // texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
