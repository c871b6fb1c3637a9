package brirenia.playvideo.channels.royal.brirenia.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrazo.brirenia.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brirenia.playvideo.channels.royal.brirenia.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {

    @Test
    public void firstShowListsLaunchableAppsAndPickLaunches() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppsFragment fragment = new AppsFragment();
        FragmentManager manager = host.getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).hide(fragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().show(fragment).commit();
        manager.executePendingTransactions();

        Await.until(() -> host.findViewById(R.id.PB_loader).getVisibility() == View.INVISIBLE);
        shadowOf(getMainLooper()).idle();
        GridView grid = host.findViewById(R.id.GV_apps);
        assertEquals("Brirenia", ((TextView) grid.getChildAt(0).findViewById(R.id.TV_title)).getText().toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.solrazo.brirenia.activity.SplashActivity", launch.getComponent().getClassName());
    }
}
