/*
 * Binds one radio group and one checkbox to preferences. Each shows the stored value on creation
 * and writes back on every change, with no separate save step.
 */
package com.solrazo.brirenia.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.solrazo.brirenia.base.BaseActivity;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The player that plays live TV, movies and series (0 ExoPlayer, 1 VLC, other MediaPlayer) and
 * whether the app starts on boot ("royal_startup", "0" = off).
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        RadioGroup playerGroup = findViewById(R.id.rg_player);
        int player = prefs.getInt(this, getString(R.string.pref_player), 1);
        // With nothing stored, the default 1 checks VLC. Any stored value other than 0 or 1 checks
        // MediaPlayer, and picking MediaPlayer stores 2.
        playerGroup.check(player == 0 ? R.id.rb_exo : player == 1 ? R.id.rb_vlc : R.id.rb_media);
        playerGroup.setOnCheckedChangeListener((group, checkedId) -> prefs.putInt(this, getString(R.string.pref_player),
                checkedId == R.id.rb_exo ? 0 : checkedId == R.id.rb_vlc ? 1 : 2));

        CheckBox startupBox = findViewById(R.id.cb_startup);
        // Any stored string other than "0" counts as on; toggling writes "1" or "0".
        startupBox.setChecked(!prefs.getString(this, "royal_startup", "0").equals("0"));
        startupBox.setOnCheckedChangeListener((button, checked) -> prefs.put(this, "royal_startup", checked ? "1" : "0"));
    }
}
