/*
 * Drives the live TV players over the four-channel catalogue from TVActivityTest.activated, with
 * BaseActivity.channelIndex as the shared position in the flat channel list. The exo player is
 * checked for its title and stream, a 10-second auto-hide of its controls and toolbar, a new
 * player on resume, next and previous buttons that stop at the list ends, and the EPG panel. The
 * VLC player is checked for seeking by media keys. The media player starts on the channel where
 * the VLC player left the index.
 */
package com.solrazo.brirenia.players;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.solrazo.brirenia.activity.TVActivityTest;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.players.vlc.VLCTVPlayer;
import com.solrazo.brirenia.view.CenteredToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import brirenia.playvideo.channels.royal.brirenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvPlayersTest {

    @Before
    public void setUp() {
        // channelIndex is static, so resetting the catalogue before each test keeps one test's
        // moves out of the next.
        TVActivityTest.activated();
    }

    private static String title(Activity player) {
        return ((CenteredToolbar) player.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static SimpleExoPlayer player(TvExoPlayerActivity exo) {
        return ((PlayerView) exo.findViewById(R.id.player_view)).getPlayer();
    }

    private static String playing(TvExoPlayerActivity exo) {
        return player(exo).getMediaSource().getUri().toString();
    }

    /**
     * Repeated clicks let a test push past the ends of the list to check that the index stops
     * there.
     */
    private static void click(Activity player, int id, int times) {
        for (int i = 0; i < times; i++) {
            player.findViewById(id).performClick();
        }
    }

    @Test
    public void exoPlayerPlaysTheChannelMovesWithinTheListAndHidesItsControlsAfter10s() {
        // Index 2 in the flat list is Football, the first channel of the second package.
        BaseActivity.channelIndex = 2;
        ActivityController<TvExoPlayerActivity> controller = Robolectric.buildActivity(TvExoPlayerActivity.class).setup();
        TvExoPlayerActivity exo = controller.get();
        assertEquals("Football", title(exo));
        assertEquals("http://media.example/live/3.m3u8", playing(exo));

        View controls = exo.findViewById(R.id.layout_controls);
        ViewGroup screen = (ViewGroup) exo.findViewById(R.id.player_view).getParent();
        // Child 1 of the player's parent receives taps over the video, which reveals the controls
        // and the toolbar.
        screen.getChildAt(1).performClick(); // a tap on the video
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, exo.findViewById(R.id.toolbar).getVisibility());
        // The hide delay is exactly 10 seconds: at 9900 ms both are still visible, and 100 ms
        // later both are gone.
        shadowOf(exo.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(exo.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, exo.findViewById(R.id.toolbar).getVisibility());

        // Keeping the old player lets the test check that it was released, since a released player
        // reports no media source.
        SimpleExoPlayer old = player(exo);
        controller.pause().resume(); // a new player, the old one released
        assertNull(old.getMediaSource());
        assertEquals("http://media.example/live/3.m3u8", playing(exo));
        old = player(exo);
        // From index 2, two clicks would reach 4, but the index stops at 3.
        click(exo, R.id.btn_next, 2); // the last channel stays
        assertNull(old.getMediaSource());
        assertEquals(3, BaseActivity.channelIndex);
        assertEquals("Tennis", title(exo));
        assertEquals("http://media.example/live/4.m3u8", playing(exo));
        // Four clicks back from 3 would go below zero, but the index stops at 0.
        click(exo, R.id.btn_previous, 4); // the first channel stays
        assertEquals(0, BaseActivity.channelIndex);
        assertEquals("News 24", title(exo));
        assertEquals("http://media.example/live/1.m3u8", playing(exo));

        View epg = exo.findViewById(R.id.layout_epg);
        click(exo, R.id.btn_epg, 1);
        assertEquals(View.VISIBLE, epg.getVisibility());
        ((ViewGroup) epg).getChildAt(2).performClick(); // closeEGPOnClick
        // Closing leaves the EPG INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, epg.getVisibility());
    }

    @Test
    public void vlcPlayerRewindsAndFastForwardsAndMediaPlayerMovesToThePreviousChannel() {
        TvVlcPlayerActivity vlc = Robolectric.setupActivity(TvVlcPlayerActivity.class);
        assertEquals("News 24", title(vlc));
        VLCTVPlayer player = vlc.findViewById(R.id.videoPlayer);
        // Two fast-forwards minus one rewind is a net of one forward step, ending at position 10.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
        assertEquals(10, player.getPosition());
        click(vlc, R.id.btn_next, 1);
        assertEquals("City News", title(vlc));

        // Nothing resets channelIndex between activities, so the media player opens on City News,
        // where the VLC player left it.
        TvMediaPlayerActivity media = Robolectric.setupActivity(TvMediaPlayerActivity.class);
        assertEquals("City News", title(media));
        // Two previous clicks from index 1 would reach -1, but the index stays at 0.
        click(media, R.id.btn_previous, 2); // the first channel stays
        assertEquals(0, BaseActivity.channelIndex);
        assertEquals("News 24", title(media));
        click(media, R.id.btn_next, 1);
        assertEquals("City News", title(media));
    }
}
