/*
 * Adds its own single-line white TextView, centred in the bar, and routes setTitle and getTitle to
 * it. Titles set through these calls show in the centred view, not in Toolbar's own title.
 */
package com.solrazo.brirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A Toolbar whose title sits in the middle of the bar.
 */
public class CenteredToolbar extends Toolbar {
    private final TextView titleView;

    public CenteredToolbar(Context context) {
        this(context, null);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // The float setTextSize takes scaled pixels, so this is 20sp.
        titleView.setTextSize(20);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only this CharSequence form is overridden; the title goes to the centred view, not to
     * Toolbar's own title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }
}
