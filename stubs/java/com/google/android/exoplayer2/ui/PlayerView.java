/* Stand-in for ExoPlayer 2 (a media renderer that cannot run on the JVM host): only the members the project calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** A plain FrameLayout holding the player; a click shows or hides its (invisible) controller. */
public class PlayerView extends FrameLayout {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private SimpleExoPlayer player;
    private VisibilityListener visibilityListener;
    private boolean useController = true;
    private boolean controllerVisible;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerVisible) hideController();
                else showController();
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        // The player is only stored here, while the library's PlayerView also routes the player's
        // video to its surface.
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) hideController();
    }

    /**
     * This setting is ignored, so a click always hides a shown controller; in the library, false
     * keeps the controller shown on touch.
     */
    public void setControllerHideOnTouch(boolean hideOnTouch) {
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void showController() {
        if (useController) setControllerVisible(true);
    }

    public void hideController() {
        setControllerVisible(false);
    }

    private void setControllerVisible(boolean visible) {
        controllerVisible = visible;
        if (visibilityListener != null) visibilityListener.onVisibilityChange(visible ? VISIBLE : GONE);
    }
}
