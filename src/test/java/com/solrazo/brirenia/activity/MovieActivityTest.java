/*
 * Tests MovieActivity on a landscape 960 by 540 dp screen with three packages and four movies
 * placed in the shared static lists. start() stores an activation code and a player index, builds
 * the activity, and waits until the package list has rows. The tests then check that the list is
 * built, that search filters by name, that the details panel is filled from ServiceStandIn's
 * answers, and which player activity the stored preference picks.
 */
package com.solrazo.brirenia.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.base.PreferenceHelper;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.model.MoviePackageModel;
import com.solrazo.brirenia.players.MovieExoPlayerActivity;
import com.solrazo.brirenia.players.MovieMediaPlayerActivity;
import com.solrazo.brirenia.players.MovieVlcPlayerActivity;
import com.solrazo.brirenia.players.MovieYoutubeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import brirenia.playvideo.channels.royal.brirenia.R;
import com.solrazo.brirenia.Await;
import standin.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MovieActivityTest {
    private MovieActivity activity;

    @Before
    public void setUp() throws Exception {
        ServiceStandIn.start();
        Gson gson = new Gson();
        // Drama and Family hold two movies each; Night Films has none, although its name contains
        // "Night".
        BaseActivity.moviePackages = gson.fromJson("[{\"i\":1,\"n\":\"Drama\"},{\"i\":2,\"n\":\"Family\"},{\"i\":3,\"n\":\"Night Films\"}]",
                new TypeToken<ArrayList<MoviePackageModel>>() {}.getType());
        BaseActivity.movies = gson.fromJson("[{\"p\":1,\"n\":\"Night Harbor\",\"u\":\"http://media.example/vod/1.mp4\"},"
                + "{\"p\":1,\"n\":\"Night Shift\",\"u\":\"http://media.example/vod/2.mp4\"},"
                + "{\"p\":2,\"n\":\"Quiet Fields\",\"u\":\"http://media.example/vod/3.mp4\"},"
                + "{\"p\":2,\"n\":\"Lost Cat\",\"u\":\"http://media.example/vod/4.mp4\"}]",
                new TypeToken<ArrayList<MovieModel>>() {}.getType());
    }

    /**
     * The player index must be stored before the activity is built; indexes 0, 1 and 2 map to the
     * Exo, VLC and MediaPlayer activities, as the last test asserts.
     */
    private void start(int player) throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().put(context, context.getString(R.string.pref_activation_code), "CODE42");
        PreferenceHelper.getInstance().put(context, context.getString(R.string.pref_player), player);
        activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_channel_type);
        Await.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles the looper for 50 ms so the RecyclerView lays out, then returns the movie strip of one
     * package row; a row that is not laid out makes this throw.
     */
    private ViewGroup movieStrip(int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_channel_type);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_movies);
    }

    @Test
    public void moviesScreenListsPackagesAndSearchesByName() throws Exception {
        start(0);
        assertTrue(Await.requested("POST media.example/api/movies", "a=CODE42"));
        RecyclerView list = activity.findViewById(R.id.recycler_view_channel_type);
        assertEquals(3, list.getAdapter().getItemCount());
        // Drama's two movies, with Quiet Fields first in Family's row.
        assertEquals(2, movieStrip(0).getChildCount());
        assertEquals("Quiet Fields", ((TextView) movieStrip(1).getChildAt(0).findViewById(R.id.tv_movie_name)).getText().toString());

        EditText search = activity.findViewById(R.id.et_search);
        // "NIGHT " matches the Drama movies Night Harbor and Night Shift, so the match ignores
        // case and the trailing space.
        search.setText("NIGHT ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // two movies of Drama match, none of "Night Films": the package is listed once
        assertEquals(1, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("Drama", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_package_name)).getText().toString());
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(3, list.getAdapter().getItemCount());
        // Searching leaves the shared movie list unchanged.
        assertEquals(4, BaseActivity.movies.size());

        movieStrip(0).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_movie_info).getVisibility());
        assertEquals("Night Harbor", text(R.id.tv_name));
    }

    @Test
    public void movieDetailsShowTheRatingAndOpenTrailerAndPlayer() throws Exception {
        start(0);
        movieStrip(0).getChildAt(0).performClick();
        activity.findViewById(R.id.btn_youtube).performClick();
        // Before the details arrive, the trailer button only shows a toast and starts nothing.
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The details for Night Harbor come from ServiceStandIn's answer.
        Await.until(() -> text(R.id.txt_imdb_rate).equals("IMDb 7.4"));
        assertEquals("2019-04-12", text(R.id.tv_release_date));
        assertEquals("Lena Ortiz", text(R.id.tv_director));
        assertEquals("A harbour pilot finds a ship that is not on any register.", text(R.id.tv_description));
        assertEquals("Drama, Mystery", text(R.id.tv_actor));
        assertEquals("Ana Ruiz, Tom Becker", text(R.id.tv_cast));

        activity.findViewById(R.id.btn_youtube).performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieYoutubeActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("nh2019trail", trailer.getStringExtra("url"));

        activity.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The chosen movie is passed as the parcelable extra "model".
        assertEquals("http://media.example/vod/1.mp4", play.<MovieModel>getParcelableExtra("model").movieUrl);

        activity.findViewById(R.id.ib_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_movie_info).getVisibility());

        // an answer of empty strings
        movieStrip(1).getChildAt(0).performClick();
        // Quiet Fields gets an answer of empty strings, shown as "IMDb -" and "...".
        Await.until(() -> text(R.id.txt_imdb_rate).equals("IMDb -"));
        assertEquals("...", text(R.id.tv_description));
        assertEquals("...", text(R.id.tv_director));
        assertEquals("...", text(R.id.tv_actor));
        assertEquals("...", text(R.id.tv_cast));
    }

    @Test
    public void playerPreferenceChoosesThePlayer() throws Exception {
        Class<?>[] players = {MovieExoPlayerActivity.class, MovieVlcPlayerActivity.class, MovieMediaPlayerActivity.class};
        // Each pass builds a fresh activity with the next player index; Lost Cat is the second
        // movie in Family's row.
        for (int player = 0; player < 3; player++) {
            start(player);
            movieStrip(1).getChildAt(1).performClick();
            activity.findViewById(R.id.btn_play).performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(players[player].getName(), play.getComponent().getClassName());
            assertEquals("Lost Cat", play.<MovieModel>getParcelableExtra("model").movieName);
        }
    }
}
