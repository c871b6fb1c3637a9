/*
 * Drives PlayerActivity through one long scenario in Robolectric: ServiceStandIn is started, an
 * activation code is stored, and a channel list with two categories is saved before an intent
 * opens the player on N1 in News. Menu clicks, digit keys with centre, up and down zapping,
 * category browsing, the catch-up button and back keys then run in a fixed order. After each step
 * the test checks the URI the player's media source holds. All steps share one activity and its
 * state, so each expectation depends on which list was played or browsed before it.
 */
package brirenia.playvideo.channels.royal.brirenia.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrazo.brirenia.Await;
import com.solrazo.brirenia.base.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.model.Category;
import brirenia.playvideo.channels.royal.brirenia.utils.ChannelListStorage;
import standin.ServiceStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Base of every streaming URL; channel() appends the channel name, so playing() is compared
     * against LIVE plus a name.
     */
    private static final String LIVE = "http://media.example/live/";
    private PlayerActivity player;

    /**
     * Builds one channel object with an empty icon and a single category id; for example
     * channel("N1", "5") gives streaming_url LIVE + "N1" in category 5.
     */
    private static String channel(String name, String category) {
        return "{\"caption\":\"" + name + "\",\"streaming_url\":\"" + LIVE + name + "\",\"icon_url\":\"\",\"tv_categories\":[{\"tv_category_id\":\"" + category + "\"}]}";
    }

    /**
     * Calls onKeyDown directly with a key-down event only; no key-up is sent and the window's
     * dispatch is not used.
     */
    private void key(int code) {
        player.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private String playing() {
        // Reads the URI of the media source currently set on the activity's player field; it
        // throws if no source has been set yet.
        return player.player.getMediaSource().getUri().toString();
    }

    @Test
    public void playsPickedChannelWithMenuNumbersUpDownCatchUpAndBack() throws Exception {
        ServiceStandIn.start();
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "activationCode", "246810");
        // News (id 5) gets N1, N2 and N3 in that order, and Sports (id 6) gets S1 and S2; every
        // position and wrap below relies on this order.
        new ChannelListStorage(RuntimeEnvironment.getApplication()).save(new JSONObject("{\"tv_categories\":{\"tv_category\":["
                + "{\"id\":\"5\",\"caption\":\"News\",\"icon_url\":\"\"},{\"id\":\"6\",\"caption\":\"Sports\",\"icon_url\":\"\"}]},\"tv_channel\":["
                + channel("N1", "5") + "," + channel("S1", "6") + "," + channel("N2", "5") + "," + channel("N3", "5") + "," + channel("S2", "6") + "]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("title", "N1").putExtra("channelUrl", LIVE + "N1").putExtra("categoryId", "5")
                .putExtra("type", "channel").putExtra("channelPosition", 0).putExtra("categoryPosition", 1);
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        TextView title = player.findViewById(R.id.TV_title);
        assertEquals("N1", title.getText().toString());
        // After one second of main-looper time, N1 is playing, the title is gone and the loader is
        // invisible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LIVE + "N1", playing());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.PB_loader).getVisibility());

        ListView categories = player.findViewById(R.id.LV_categories);
        ListView channels = player.findViewById(R.id.LV_channels);
        // Favorites plus the two saved categories make 3 rows, and the channel list shows the
        // three News channels.
        assertEquals(3, categories.getCount());
        assertEquals("Favorites", ((Category) categories.getItemAtPosition(0)).getTitle());
        assertEquals(3, channels.getCount());
        // Position 1 in News is N2.
        channels.performItemClick(null, 1, 1);
        assertEquals(LIVE + "N2", playing());

        // number then centre tunes inside the list; outside it nothing changes
        key(KeyEvent.KEYCODE_3);
        // Digit 3 picks the third channel of the played list, N3.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LIVE + "N3", playing());
        // Digit 9 is past the three News channels, so centre below leaves N3 playing and only
        // hides the number display.
        key(KeyEvent.KEYCODE_9);
        assertEquals("9", ((TextView) player.findViewById(R.id.TV_numbers)).getText().toString());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LIVE + "N3", playing());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.TV_numbers).getVisibility());

        // the menu hides after 10 s; up/down then wrap at the ends
        View menuButton = player.findViewById(R.id.Btn_catchUp);
        // After ten seconds of looper time the menu is hidden; up from N3, the last entry at index
        // 2, wraps to N1 at index 0, and down from N1 wraps back to N3.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, menuButton.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(LIVE + "N1", playing());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(LIVE + "N3", playing());

        // zapping stays in the played list while another (the empty favourites) is browsed
        categories.performItemClick(null, 0, 0);
        // Favorites is browsed but empty, yet down still moves within News, from N3 to N2.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(LIVE + "N2", playing());
        // a number tunes in the browsed list, which zapping then follows
        categories.performItemClick(null, 2, 2);
        // Digit 2 in Sports picks its second channel, S2; up from S2, the last entry, then wraps
        // to S1.
        key(KeyEvent.KEYCODE_2);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LIVE + "S2", playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(LIVE + "S1", playing());
        // the menu reopens on the played list, and a pick there stays in it
        categories.performItemClick(null, 1, 1);
        // Tapping the video area reopens the menu on the played list, Sports, so position 1 below
        // is S2 even though News was browsed just before; up from S2 then gives S1.
        player.findViewById(R.id.RL_videoView).performClick();
        channels.performItemClick(null, 1, 1);
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(LIVE + "S1", playing());

        player.findViewById(R.id.RL_videoView).performClick();
        assertEquals(View.VISIBLE, menuButton.getVisibility());
        menuButton.performClick();
        // The catch-up request carries the activation code as parameter a, and the wait ends once
        // ServiceStandIn has logged it.
        Await.until(() -> Await.requested("GET media.example/Protocol/rec.php?a=246810&m="));
        // The real pause gives the background answer time to arrive before the looper is idled;
        // the panel stays gone, so the test shows it itself to exercise the close button.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        View catchUp = player.findViewById(R.id.LL_catchUp);
        assertEquals(View.GONE, catchUp.getVisibility());
        catchUp.setVisibility(View.VISIBLE);
        player.findViewById(R.id.Btn_closeCatchUp).performClick();
        assertEquals(View.GONE, catchUp.getVisibility());

        // The first back only hides the menu, and the second finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, menuButton.getVisibility());
        assertFalse(player.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
    }
}
