/*
 * A MediaController that calls its listener only when the controls change between hidden and
 * showing. A show call that only renews the timeout while the controls are already up reports
 * nothing.
 */
package com.solrazo.brirenia.view;

import android.content.Context;
import android.widget.MediaController;

/**
 * A MediaController that tells its listener when its controls show and hide.
 */
public class MediaControlView extends MediaController {
    private final MediaControlListener listener;

    public interface MediaControlListener {
        void onControlsShown();

        void onControlsHidden();
    }

    public MediaControlView(Context context, MediaControlListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show(int timeout) {
        // Sampled before super.show changes it, so that only a hidden-to-showing change is
        // reported.
        boolean wasShowing = isShowing();
        super.show(timeout);
        if (!wasShowing && isShowing()) {
            listener.onControlsShown();
        }
    }

    @Override
    public void hide() {
        boolean wasShowing = isShowing();
        super.hide();
        // hide on already-hidden controls reports nothing.
        if (wasShowing) {
            listener.onControlsHidden();
        }
    }
}
