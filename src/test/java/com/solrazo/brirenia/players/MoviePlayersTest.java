/*
 * Builds each movie player activity from an intent whose "model" extra is a parcelable MovieModel.
 * Each must title its toolbar with the movie name and hand the movie URL to its player view. The
 * exo and VLC players also toggle the toolbar on taps, and the VLC player leaves full screen on
 * the first back press before finishing on the second. The trailer activity loads its "url" extra
 * into a chromeless YouTube player.
 */
package com.solrazo.brirenia.players;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.players.vlc.VLCVideoPlayer;
import com.solrazo.brirenia.view.CenteredToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import brirenia.playvideo.channels.royal.brirenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayersTest {
    private static final String URL = "http://media.example/vod/1.mp4";

    /**
     * Package-private so SeriesPlayersTest can reuse it; the model goes under the "model" key the
     * players read.
     */
    static Intent intent(Class<?> player, android.os.Parcelable model) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("model", model);
    }

    private static MovieModel movie() {
        return new Gson().fromJson("{\"p\":1,\"n\":\"Night Harbor\",\"u\":\"" + URL + "\"}", MovieModel.class);
    }

    static void assertTitle(Activity activity, String title) {
        assertEquals(title, ((CenteredToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void moviePlayersPlayTheMovieWithItsNameAndTheTrailer() {
        Activity exo = Robolectric.buildActivity(MovieExoPlayerActivity.class, intent(MovieExoPlayerActivity.class, movie())).setup().get();
        assertTitle(exo, "Night Harbor");
        PlayerView playerView = exo.findViewById(R.id.player_view);
        // The URL is read back from the ExtractorMediaSource the player was prepared with.
        assertEquals(URL, ((ExtractorMediaSource) playerView.getPlayer().getMediaSource()).getUri().toString());
        View toolbar = exo.findViewById(R.id.toolbar);
        // Taps alternate the toolbar: the first leaves it visible and the second hides it.
        playerView.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        playerView.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());

        Activity media = Robolectric.buildActivity(MovieMediaPlayerActivity.class, intent(MovieMediaPlayerActivity.class, movie())).setup().get();
        assertTitle(media, "Night Harbor");
        VideoView videoView = media.findViewById(R.id.myVideo);
        // VideoView has no getter for its URI, so the private mUri field is read through
        // reflection.
        assertEquals(URL, ReflectionHelpers.getField(videoView, "mUri").toString());

        ActivityController<MovieVlcPlayerActivity> vlc = Robolectric.buildActivity(MovieVlcPlayerActivity.class, intent(MovieVlcPlayerActivity.class, movie())).setup();
        assertTitle(vlc.get(), "Night Harbor");
        VLCVideoPlayer player = vlc.get().findViewById(R.id.videoPlayer);
        // The URL sits in the VLC player's private media object, read through reflection in two
        // steps.
        assertEquals(URL, ReflectionHelpers.getField(ReflectionHelpers.getField(player, "media"), "uri").toString());
        toolbar = vlc.get().findViewById(R.id.toolbar);
        // The order is the reverse of exo: the first tap hides the toolbar, so here the toolbar
        // starts shown.
        player.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        player.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        player.topControls.getChildAt(1).performClick(); // full screen
        assertTrue(player.isFullScreen());
        // The first back press only leaves full screen, and the activity keeps running until the
        // second.
        vlc.get().onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(vlc.get().isFinishing());
        vlc.get().onBackPressed();
        assertTrue(vlc.get().isFinishing());

        Intent trailer = new Intent(RuntimeEnvironment.getApplication(), MovieYoutubeActivity.class).putExtra("url", "nh2019trail");
        Activity youtube = Robolectric.buildActivity(MovieYoutubeActivity.class, trailer).setup().get();
        // Idling lets the YouTube player's initialization callback run before the player is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        YouTubePlayerView.Player trailerPlayer = ((YouTubePlayerView) youtube.findViewById(R.id.youtube_view)).getPlayer();
        assertEquals("nh2019trail", trailerPlayer.getVideoId());
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, trailerPlayer.getPlayerStyle());
    }
}
