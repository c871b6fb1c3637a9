package com.solrazo.brirenia.players;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.view.CenteredToolbar;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The live TV players' shared screen parts: the toolbar with the channel name, the controls
 * (previous, EPG, next) that a tap shows and that hide again after 10 s, and the EPG panel.
 */
public abstract class TvBaseActivity extends BaseActivity {
    protected Context context;
    protected boolean controlsVisible = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hides only when the controls are still shown, so a delayed run after the user already hid
     * them does not show them again.
     */
    protected Runnable hideControlsRunnable = () -> {
        if (controlsVisible) {
            toggleControls();
        }
    };
    protected CenteredToolbar toolbar;
    protected View controlsLayout;
    protected View focusView;
    protected View epgView;
    protected View previousButton;
    protected View nextButton;

    /**
     * Call after the layout holding these ids is set; a missing id leaves a null view and the
     * listener calls throw.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        controlsLayout = findViewById(R.id.layout_controls);
        epgView = findViewById(R.id.layout_epg);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        // Focus starts on the next button.
        focusView = nextButton;
        previousButton.setOnClickListener(v -> moveChannel(-1));
        nextButton.setOnClickListener(v -> moveChannel(1));
        findViewById(R.id.btn_epg).setOnClickListener(v -> epgView.setVisibility(View.VISIBLE));
    }

    /**
     * Shows the name of the channel that plays.
     */
    public void initToolbar() {
        // An index outside the list, as with an empty list, leaves the title as it was instead of
        // throwing.
        if (channelIndex >= 0 && channelIndex < channels.size()) {
            toolbar.setTitle(channels.get(channelIndex).channelName);
        }
    }

    /**
     * Moves to the previous (-1) or next (+1) channel; nothing moves past either end of the list.
     */
    private void moveChannel(int step) {
        // No wrap-around: from 0, step -1 gives -1 and nothing changes; the same at the last index
        // with +1.
        int index = channelIndex + step;
        if (index >= 0 && index < channels.size()) {
            channelIndex = index;
            // The title changes before subclasses are told of the new channel.
            initToolbar();
            onChannelChanged();
        }
    }

    public abstract void toggleControls();

    public abstract void onChannelChanged();
}
