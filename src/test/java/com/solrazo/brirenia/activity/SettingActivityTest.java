/*
 * Checks through Robolectric that the settings screen writes the chosen player and the
 * start-on-boot flag into PreferenceHelper, and that the TV channel screen reads that player
 * choice when a channel is picked. The second test needs TVActivityTest.activated to fill the
 * shared channel lists before TVActivity is built.
 */
package com.solrazo.brirenia.activity;

import android.widget.GridView;
import android.widget.RadioGroup;

import com.solrazo.brirenia.base.PreferenceHelper;
import com.solrazo.brirenia.players.TvExoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brirenia.playvideo.channels.royal.brirenia.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void storesThePlayerAndStartOnBoot() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // With no stored choice, the VLC radio button starts checked.
        assertEquals(R.id.rb_vlc, ((RadioGroup) settings.findViewById(R.id.rg_player)).getCheckedRadioButtonId());

        // Exo stores 0 and the media player stores 2; the -1 default would reveal a missing write.
        settings.findViewById(R.id.rb_exo).performClick();
        assertEquals(0, prefs.getInt(settings, "player", -1));
        settings.findViewById(R.id.rb_media).performClick();
        assertEquals(2, prefs.getInt(settings, "player", -1));

        // The startup checkbox is stored as the strings "1" and "0", not as a boolean, and two
        // clicks turn it on and then off.
        settings.findViewById(R.id.cb_startup).performClick();
        assertEquals("1", prefs.getString(settings, "royal_startup", null));
        settings.findViewById(R.id.cb_startup).performClick();
        assertEquals("0", prefs.getString(settings, "royal_startup", null));
    }

    @Test
    public void thePlayerChosenHereIsTheOneTheTvScreenOpens() {
        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.rb_exo).performClick();
        TVActivityTest.activated();
        TVActivity tv = Robolectric.setupActivity(TVActivity.class);
        GridView grid = tv.findViewById(R.id.gv_channels);
        // Position 1 of the first package is City News, and the class started for it follows the
        // stored player value 0.
        grid.performItemClick(null, 1, 1);
        assertEquals(TvExoPlayerActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
    }
}
