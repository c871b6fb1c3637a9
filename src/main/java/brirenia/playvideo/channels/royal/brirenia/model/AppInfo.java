/*
 * Plain mutable holder pairing an app's icon Drawable with its label; both start null, and the
 * setters store whatever they are given, null included.
 */
package brirenia.playvideo.channels.royal.brirenia.model;

import android.graphics.drawable.Drawable;

/**
 * An installed launchable app: its icon and label.
 */
public class AppInfo {

    private Drawable icon;
    private CharSequence label;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }
}
