/*
 * Checks the channel browser TVActivity against a fixed catalogue of two packages with two
 * channels each, which activated() puts into BaseActivity's static lists. The shown helper reads
 * the rows actually laid out, marking the activated row with * and a visible favourite icon with
 * +, so contents and selection compare as plain strings. The tests cover package selection,
 * launching the player chosen by the stored "player" value, favourites persisted under
 * "favorites_royal", and name search. Because the lists and indexes are static, activated() must
 * run before each TVActivity is built.
 */
package com.solrazo.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.base.PreferenceHelper;
import com.solrazo.brirenia.model.ChannelModel;
import com.solrazo.brirenia.model.PackageModel;
import com.solrazo.brirenia.players.TvExoPlayerActivity;
import com.solrazo.brirenia.players.TvMediaPlayerActivity;
import com.solrazo.brirenia.players.TvVlcPlayerActivity;
import com.solrazo.brirenia.view.CenteredToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brirenia.playvideo.channels.royal.brirenia.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TVActivityTest {
    private TVActivity tv;

    /** The lists a passed activation leaves: two packages, two channels in each. */
    public static void activated() {
        Gson gson = new Gson();
        BaseActivity.packages = gson.fromJson("[{\"i\":1,\"n\":\"News\"},{\"i\":2,\"n\":\"Sports\"}]",
                new TypeToken<ArrayList<PackageModel>>() { }.getType());
        BaseActivity.channels = gson.fromJson("[{\"i\":1,\"p\":1,\"n\":\"News 24\",\"u\":\"http://media.example/live/1.m3u8\"},"
                + "{\"i\":2,\"p\":1,\"n\":\"City News\",\"u\":\"http://media.example/live/2.m3u8\"},"
                + "{\"i\":3,\"p\":2,\"n\":\"Football\",\"u\":\"http://media.example/live/3.m3u8\"},"
                + "{\"i\":4,\"p\":2,\"n\":\"Tennis\",\"u\":\"http://media.example/live/4.m3u8\"}]",
                new TypeToken<ArrayList<ChannelModel>>() { }.getType());
        // Derived state from an earlier test is cleared and every index reset to 0, so the first
        // package and its first channel start selected.
        BaseActivity.categories.clear();
        BaseActivity.filteredChannels.clear();
        BaseActivity.selectedCategory = 0;
        BaseActivity.selectedChannel = 0;
        BaseActivity.channelIndex = 0;
    }

    @Before
    public void setUp() {
        activated();
        tv = Robolectric.setupActivity(TVActivity.class);
    }

    private static List<String> shown(Activity activity, int listId) {
        // Idling 100 ms lets the adapters lay out rows before the children are read; only laid-out
        // rows are counted, not the adapter's full size.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String mark = row.isActivated() ? "*" : "";
            // Rows without a favourite icon, such as package rows, never get the + mark.
            if (row.findViewById(R.id.iv_favorite) != null && row.findViewById(R.id.iv_favorite).getVisibility() == View.VISIBLE) {
                mark += "+";
            }
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText() + mark);
        }
        return names;
    }

    private void click(int listId, int position) {
        AbsListView list = tv.findViewById(listId);
        // Passes the row view already at that position, so the listener receives a real child
        // view.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private List<String> search(String text) {
        EditText search = tv.findViewById(R.id.et_search);
        search.setText(text);
        // Fires the IME search action after setting the text; that action is what triggers
        // filtering here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shown(tv, R.id.gv_channels);
    }

    @Test
    public void categoryPickShowsItsChannelsAndAChannelPickPlaysItInThePreferredPlayer() {
        // The first package starts activated, and with channelIndex 0 its first channel is marked
        // as playing.
        assertEquals(Arrays.asList("News*", "Sports"), shown(tv, R.id.lv_channel_type));
        assertEquals(Arrays.asList("News 24*", "City News"), shown(tv, R.id.gv_channels)); // channelIndex 0 plays

        // Picking the second package activates it and replaces the grid with that package's
        // channels.
        click(R.id.lv_channel_type, 1);
        assertEquals(Arrays.asList("News", "Sports*"), shown(tv, R.id.lv_channel_type));
        // package 2, not the channel whose name holds "2"
        assertEquals(Arrays.asList("Football", "Tennis"), shown(tv, R.id.gv_channels));

        Class<?>[] players = {TvExoPlayerActivity.class, TvVlcPlayerActivity.class, TvMediaPlayerActivity.class};
        // Preferences 0, 1 and 2 open the exo, VLC and media players in that order. Clicking grid
        // position 1 stores 1 as last_channel, while channelIndex becomes 3, Tennis's place in the
        // flat four-channel list.
        for (int preference = 0; preference < 3; preference++) {
            PreferenceHelper.getInstance().put(tv, "player", preference);
            click(R.id.gv_channels, 1);
            Intent started = shadowOf(tv).getNextStartedActivity();
            assertEquals(players[preference].getName(), started.getComponent().getClassName());
            assertEquals(1, PreferenceHelper.getInstance().get(tv, "last_channel", -1));
            // Building the player from the captured intent checks that its toolbar shows the
            // picked channel's name.
            Activity player = Robolectric.buildActivity(players[preference].asSubclass(Activity.class), started).setup().get();
            assertEquals(3, BaseActivity.channelIndex);
            assertEquals("Tennis", ((CenteredToolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }

    @Test
    public void favouritesAreToggledKeptAndRestoredAndSearchMatchesNames() {
        GridView grid = tv.findViewById(R.id.gv_channels);
        // The long-click listener is called directly to mark City News as a favourite.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("News 24*", "City News+"), shown(tv, R.id.gv_channels));
        // The favourites menu narrows the grid to marked channels only.
        tv.findViewById(R.id.menu_favourit).performClick();
        assertEquals(Arrays.asList("City News+"), shown(tv, R.id.gv_channels));

        activated(); // fresh models: the mark comes back from "favorites_royal"
        tv = Robolectric.setupActivity(TVActivity.class);
        assertEquals(Arrays.asList("News 24*", "City News+"), shown(tv, R.id.gv_channels));
        grid = tv.findViewById(R.id.gv_channels);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Toggling the same channel again unmarks it and leaves the stored value as an empty
        // string; the "x" default tells a cleared entry from a missing one.
        assertEquals("", PreferenceHelper.getInstance().get(tv, "favorites_royal", "x"));
        tv.findViewById(R.id.menu_favourit).performClick();
        assertEquals(Arrays.asList(), shown(tv, R.id.gv_channels));

        EditText search = tv.findViewById(R.id.et_search);
        // The search field appears only after the search menu is pressed.
        tv.findViewById(R.id.menu_search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        // Matching ignores case. NEWS finds both news channels, ten finds Tennis, and 2 matches
        // only the name that contains it, News 24.
        assertEquals(Arrays.asList("News 24", "City News"), search("NEWS"));
        assertEquals(Arrays.asList("Tennis"), search("ten"));
        assertEquals(Arrays.asList("News 24"), search("2"));
        // Leaving search through the channels menu hides the field and restores the current
        // package's full list.
        tv.findViewById(R.id.menu_channels).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(Arrays.asList("News 24", "City News"), shown(tv, R.id.gv_channels));
    }
}
