/*
 * Robolectric tests of ChannelsFragment. ServiceStandIn is started before each test and its
 * recorded requests are cleared. Without a stored activation code, no channel-list request is sent
 * and the loader stays visible. With a code, the request carries it and the loader hides. The test
 * then puts a channel into the fragment's static list and checks two things: a click starts
 * PlayerActivity with the channel's address, and long clicks add and remove the channel in
 * FavoritesStore.
 */
package brirenia.playvideo.channels.royal.brirenia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.solrazo.brirenia.Await;
import com.solrazo.brirenia.base.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.database.FavoritesStore;
import brirenia.playvideo.channels.royal.brirenia.model.Channel;
import brirenia.playvideo.channels.royal.brirenia.ui.PlayerActivity;
import standin.ServiceStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsFragmentTest {

    @Before
    public void service() throws Exception {
        ServiceStandIn.start();
        // Clearing the recorded requests means checks of what was requested only see this test's
        // calls.
        ServiceStandIn.requests().clear();
    }

    /**
     * Builds a resumed activity and runs the fragment transaction at once, so the fragment is
     * attached when this returns.
     */
    private Activity attach() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ChannelsFragment()).commit();
        host.getFragmentManager().executePendingTransactions();
        return host;
    }

    @Test
    public void withoutStoredCodeSendsNothing() throws Exception {
        Activity host = attach();
        // The fixed wait plus idling gives any background request time to be sent before its
        // absence is checked.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertFalse(Await.requested("/Protocol/channels.php"));
        // The loader stays VISIBLE because nothing hid it.
        assertEquals(View.VISIBLE, host.findViewById(R.id.PB_loader).getVisibility());
    }

    @Test
    public void refusedListHidesLoaderAndPickedChannelsPlayAndToggleFavourite() throws Exception {
        // Stored under "activationCode" in the shared preference store before the fragment is
        // attached.
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "activationCode", "246810");
        final Activity host = attach();
        Await.until(() -> host.findViewById(R.id.PB_loader).getVisibility() == View.INVISIBLE);
        // The query uses the single-letter keys of ApiKeys: a for the activation code and m for
        // the MAC address.
        assertTrue(Await.requested("GET media.example/Protocol/channels.php?a=246810&m="));

        Channel channel = new Channel();
        channel.setTitle("Children's News");
        channel.setChannelUrl("http://media.example/live/n1.m3u8");
        channel.setIconUrl("");
        channel.setType("channel");
        channel.setCategoryId("5");
        // The list and adapter are static, so the test adds the channel directly and notifies;
        // idling lets the grid lay out the new cell.
        ChannelsFragment.channels.add(channel);
        ChannelsFragment.channelAdapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        GridView grid = host.findViewById(R.id.GV_channels);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://media.example/live/n1.m3u8", intent.getStringExtra("channelUrl"));
        // getIntExtra falls back to 0 here, so 1 shows the extra was actually set.
        assertEquals(1, intent.getIntExtra("categoryPosition", 0));

        // A separate store on the host context reads what the fragment wrote.
        FavoritesStore store = new FavoritesStore(host);
        store.open();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.IV_favorite).getVisibility());
        assertEquals("Children's News", store.getFavorites().get(0).getTitle());
        // With the category id changed to "6" the favourite is no longer found, so the category id
        // is part of the match; it is set back to "5" for the next long click.
        channel.setCategoryId("6");
        assertNull(store.findFavorite(channel));
        channel.setCategoryId("5");

        // The looper is not idled this time, so the removal must reach the store within the
        // long-click call itself.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertNull(store.findFavorite(channel));
        assertTrue(store.getFavorites().isEmpty());
        store.close();
    }
}
