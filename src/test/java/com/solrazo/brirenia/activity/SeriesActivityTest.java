/*
 * Tests SeriesActivity on a landscape 960 by 540 dp screen with three series placed in the shared
 * static list. Each test starts with an activation code stored and the grid showing all three
 * series. It checks selection in the grid, search by name, and the details panel with seasons and
 * episodes filled from ServiceStandIn's answers. It also checks which player the stored preference
 * starts for an episode.
 */
package com.solrazo.brirenia.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.base.PreferenceHelper;
import com.solrazo.brirenia.model.EpisodeModel;
import com.solrazo.brirenia.model.SeriesModel;
import com.solrazo.brirenia.players.SeriesExoPlayerActivity;
import com.solrazo.brirenia.players.SeriesMediaPlayerActivity;
import com.solrazo.brirenia.players.SeriesVlcPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import brirenia.playvideo.channels.royal.brirenia.R;
import com.solrazo.brirenia.Await;
import standin.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SeriesActivityTest {
    private SeriesActivity activity;

    @Before
    public void setUp() throws Exception {
        ServiceStandIn.start();
        // River Town has two seasons with two and one episodes, Cold Case Lab has one season with
        // one episode, and Riverdale Nights has one empty season.
        BaseActivity.series = new Gson().fromJson("["
                + "{\"n\":\"River Town\",\"i\":1,\"s\":[{\"t\":\"S1\",\"e\":[{\"n\":\"Pilot\",\"u\":\"http://media.example/ep/1.mp4\"},{\"n\":\"Ferry\",\"u\":\"http://media.example/ep/2.mp4\"}]},"
                + "{\"t\":\"S2\",\"e\":[{\"n\":\"Flood\",\"u\":\"http://media.example/ep/3.mp4\"}]}]},"
                + "{\"n\":\"Cold Case Lab\",\"i\":2,\"s\":[{\"t\":\"S1\",\"e\":[{\"n\":\"Bones\",\"u\":\"http://media.example/ep/4.mp4\"}]}]},"
                + "{\"n\":\"Riverdale Nights\",\"i\":3,\"s\":[{\"t\":\"S1\",\"e\":[]}]}]",
                new TypeToken<ArrayList<SeriesModel>>() {}.getType());
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().put(context, context.getString(R.string.pref_activation_code), "CODE42");
        activity = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_series);
        Await.until(() -> grid.getAdapter().getCount() == 3);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles the looper for 50 ms so the RecyclerView lays out before it is used.
     */
    private RecyclerView list(int id) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return activity.findViewById(id);
    }

    /**
     * Builds the item's view from the adapter so the click reaches the grid's listener with a real
     * view.
     */
    private void pick(int position) {
        GridView grid = activity.findViewById(R.id.gv_series);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void seriesGridSelectsOneAndSearchesByName() {
        assertTrue(Await.requested("POST media.example/api/series", "a=CODE42"));
        GridView grid = activity.findViewById(R.id.gv_series);
        // The first series starts selected, and the details panel stays hidden until a series is
        // picked.
        assertTrue(((SeriesModel) grid.getAdapter().getItem(0)).isSelected);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_series_info).getVisibility());

        pick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_series_info).getVisibility());
        assertEquals("Cold Case Lab", text(R.id.tv_name));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1, ((SeriesModel) grid.getAdapter().getItem(i)).isSelected);
        }
        activity.findViewById(R.id.ib_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_series_info).getVisibility());

        EditText search = activity.findViewById(R.id.et_search);
        // " river" matches River Town and Riverdale Nights but not Cold Case Lab; picking position
        // 1 of the filtered grid selects Riverdale Nights, which is index 2 once the search is
        // cleared.
        search.setText(" river");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Riverdale Nights", ((SeriesModel) grid.getAdapter().getItem(1)).seriesName);
        assertEquals(3, BaseActivity.series.size());
        pick(1);
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, ((SeriesModel) grid.getAdapter().getItem(i)).isSelected);
        }
    }

    @Test
    public void seriesDetailsShowSeasonsEpisodesAndOpenThePlayer() throws Exception {
        pick(0);
        assertEquals("River Town", text(R.id.tv_name));
        // River Town's details arrive from ServiceStandIn.
        Await.until(() -> text(R.id.tv_imdb_rate).equals("IMDb 8.1"));
        assertEquals("Neighbours on both banks of one river.", text(R.id.tv_description));
        assertEquals("Comedy", text(R.id.tv_actor));
        assertEquals("Mia Long, Omar Haddad", text(R.id.tv_cast));
        assertEquals(2, list(R.id.rv_seasons).getAdapter().getItemCount());
        assertEquals("Episode Count : 2", text(R.id.tv_episode_count));
        assertEquals("2018-09-01", text(R.id.tv_air_date));
        assertEquals("The bridge closes.", text(R.id.tv_overview));
        assertEquals(2, list(R.id.rv_episodes).getAdapter().getItemCount());

        list(R.id.rv_seasons).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_season_name).performClick();
        // The episode count comes from the answer while the list holds the local episodes, so S2
        // shows a count of 3 but lists only Flood.
        assertEquals("Episode Count : 3", text(R.id.tv_episode_count));
        // A season without these details shows "-".
        assertEquals("-", text(R.id.tv_air_date));
        assertEquals("-", text(R.id.tv_overview));
        RecyclerView episodes = list(R.id.rv_episodes);
        assertEquals(1, episodes.getAdapter().getItemCount());
        assertEquals("Flood", ((TextView) episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_episode_name)).getText().toString());

        Class<?>[] players = {SeriesExoPlayerActivity.class, SeriesVlcPlayerActivity.class, SeriesMediaPlayerActivity.class};
        // The preference is changed between clicks without rebuilding the activity, so each click
        // picks the player stored at that moment.
        for (int player = 0; player < 3; player++) {
            PreferenceHelper.getInstance().put(activity, activity.getString(R.string.pref_player), player);
            episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(players[player].getName(), play.getComponent().getClassName());
            assertEquals("http://media.example/ep/3.mp4", play.<EpisodeModel>getParcelableExtra("model").videoUrl);
        }

        // an answer without season details
        activity.findViewById(R.id.ib_close).performClick();
        // Cold Case Lab's answer has no season details: no season rows are shown, yet its one
        // local episode is listed.
        pick(1);
        Await.until(() -> text(R.id.tv_imdb_rate).equals("IMDb 6.9"));
        assertEquals("...", text(R.id.tv_description));
        assertEquals(0, list(R.id.rv_seasons).getAdapter().getItemCount());
        assertEquals(1, list(R.id.rv_episodes).getAdapter().getItemCount());
    }
}
