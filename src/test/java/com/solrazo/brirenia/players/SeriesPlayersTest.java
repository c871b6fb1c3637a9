/*
 * Mirrors the movie player checks for episodes. Each series player activity receives a parcelable
 * EpisodeModel under "model" through MoviePlayersTest.intent, and must title its toolbar with the
 * episode name and load the episode URL. The exo player is also driven through a full stop and
 * restart to check that it is prepared again with the same URL.
 */
package com.solrazo.brirenia.players;

import android.app.Activity;
import android.widget.VideoView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.solrazo.brirenia.model.EpisodeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import brirenia.playvideo.channels.royal.brirenia.R;

import static com.solrazo.brirenia.players.MoviePlayersTest.assertTitle;
import static com.solrazo.brirenia.players.MoviePlayersTest.intent;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SeriesPlayersTest {
    private static final String URL = "http://media.example/ep/3.mp4";

    private static EpisodeModel episode() {
        return new Gson().fromJson("{\"n\":\"Flood\",\"u\":\"" + URL + "\"}", EpisodeModel.class);
    }

    /**
     * Reads the URI the exo player was prepared with; the cast fails if the player uses another
     * media source type.
     */
    private static String playing(Activity exo) {
        return ((ExtractorMediaSource) ((PlayerView) exo.findViewById(R.id.player_view)).getPlayer().getMediaSource()).getUri().toString();
    }

    @Test
    public void seriesPlayersPlayTheEpisodeWithItsName() {
        ActivityController<SeriesExoPlayerActivity> controller = Robolectric.buildActivity(SeriesExoPlayerActivity.class, intent(SeriesExoPlayerActivity.class, episode())).setup();
        assertTitle(controller.get(), "Flood");
        assertEquals(URL, playing(controller.get()));
        // stopped, the player is released; back on screen it plays the episode again
        controller.pause().stop().restart().start().resume();
        // After the restart the player is fetched anew, so matching the URL shows the episode was
        // loaded again.
        assertEquals(URL, playing(controller.get()));

        Activity media = Robolectric.buildActivity(SeriesMediaPlayerActivity.class, intent(SeriesMediaPlayerActivity.class, episode())).setup().get();
        assertTitle(media, "Flood");
        // The URI lives in VideoView's private mUri field, hence the reflection.
        assertEquals(URL, ReflectionHelpers.getField((VideoView) media.findViewById(R.id.myVideo), "mUri").toString());

        Activity vlc = Robolectric.buildActivity(SeriesVlcPlayerActivity.class, intent(SeriesVlcPlayerActivity.class, episode())).setup().get();
        assertTitle(vlc, "Flood");
        // For VLC the URL is two private fields deep: the player's media, then that object's uri.
        assertEquals(URL, ReflectionHelpers.getField(ReflectionHelpers.getField(vlc.findViewById(R.id.videoPlayer), "media"), "uri").toString());
    }
}
