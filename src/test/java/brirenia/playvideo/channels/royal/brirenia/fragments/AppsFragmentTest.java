/*
 * Robolectric tests of AppsFragment's app grid. The first test adds the fragment hidden, shows it,
 * waits until the loader view is INVISIBLE and idles the main looper. It then checks the first
 * cell's title and that clicking the cell starts a MAIN intent for SplashActivity. The second test
 * uses showWaiting to hold the background thread at its first package-manager call. It uses that
 * hold to check two things: loaded data reaches the static appInfos only once the main looper
 * runs, and removing a fragment before its loader finishes leaves no uncaught error.
 * AppsFragment.apps and appInfos are static, so both tests share them.
 */
package brirenia.playvideo.channels.royal.brirenia.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrazo.brirenia.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import brirenia.playvideo.channels.royal.brirenia.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {

    @Test
    public void firstShowListsLaunchableAppsAndPickLaunches() throws Exception {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can be committed and run at once.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppsFragment fragment = new AppsFragment();
        FragmentManager manager = host.getFragmentManager();
        // The fragment is added hidden and shown in a separate transaction, so the test passes
        // through the change from hidden to shown.
        manager.beginTransaction().add(android.R.id.content, fragment).hide(fragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().show(fragment).commit();
        manager.executePendingTransactions();

        Await.until(() -> host.findViewById(R.id.PB_loader).getVisibility() == View.INVISIBLE);
        // Running the posted work lets the grid lay out its cells before getChildAt(0) is read.
        shadowOf(getMainLooper()).idle();
        GridView grid = host.findViewById(R.id.GV_apps);
        assertEquals("Brirenia", ((TextView) grid.getChildAt(0).findViewById(R.id.TV_title)).getText().toString());

        // The click goes to position 0; Robolectric records the started intent instead of
        // launching it, and getNextStartedActivity returns it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.solrazo.brirenia.activity.SplashActivity", launch.getComponent().getClassName());
    }

    /** Shows the fragment; its loader thread waits at its first package look-up until go opens. */
    private static Thread showWaiting(Activity host, AppsFragment fragment, final CountDownLatch go,
                                      final AtomicReference<Throwable> crash) throws Exception {
        // Same hidden-then-shown sequence as the first test, with the inflater replaced in
        // between.
        FragmentManager manager = host.getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).hide(fragment).commit();
        manager.executePendingTransactions();
        // Hands the loader thread from that thread to the test thread.
        final BlockingQueue<Thread> loader = new LinkedBlockingQueue<>();
        // Any getPackageManager call made through this inflater's context reaches the override
        // below, on whichever thread makes it.
        fragment.inflater = LayoutInflater.from(host).cloneInContext(new ContextWrapper(host) {
            @Override
            public PackageManager getPackageManager() {
                // Installed on the calling thread so that an exception ending that thread is
                // stored in crash rather than lost.
                Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crash.set(error));
                // Queued before blocking, so the test can get the thread while it waits.
                loader.add(Thread.currentThread());
                try {
                    // Each latch starts at 1, so one countDown releases it; later calls pass
                    // straight through.
                    go.await();
                } catch (InterruptedException e) {
                    // The override cannot throw a checked exception, so an interrupt becomes an
                    // unchecked one.
                    throw new IllegalStateException(e);
                }
                return super.getPackageManager();
            }
        });
        manager.beginTransaction().show(fragment).commit();
        manager.executePendingTransactions();
        // Waits up to 10 s for the loader to reach the look-up; on timeout poll returns null and
        // the test's later join fails.
        return loader.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void loadedAppsReachTheListOnTheUiThreadAndALeftScreenDropsThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        CountDownLatch go = new CountDownLatch(1);
        Thread loader = showWaiting(host, new AppsFragment(), go, crash);
        go.countDown();
        // Joining makes sure the loader thread has finished before the lists are checked.
        loader.join();
        // The thread has ended but the main looper has not run, so an empty list shows the results
        // are posted to the UI thread rather than written by the loader.
        assertTrue(AppsFragment.appInfos.isEmpty());
        shadowOf(getMainLooper()).idle();
        // After the posted work runs, one entry of appInfos exists for each entry in apps.
        assertEquals(AppsFragment.apps.size(), AppsFragment.appInfos.size());

        // A second fragment is shown and then removed while its loader is held, so the loader
        // finishes after the fragment has left.
        AppsFragment left = new AppsFragment();
        go = new CountDownLatch(1);
        loader = showWaiting(host, left, go, crash);
        host.getFragmentManager().beginTransaction().remove(left).commit();
        host.getFragmentManager().executePendingTransactions();
        // Only now is the loader released, after the removal has been carried out.
        go.countDown();
        loader.join();
        // Any exception that ended the loader thread would have been stored by the handler set in
        // showWaiting.
        assertNull(crash.get());
    }
}
