package com.solrazo.brirenia.utils;

import android.content.Context;

import com.solrazo.brirenia.base.BaseActivity;

/**
 * Keeps the TV screen's categories the packages that BaseActivity holds (the same objects, so a
 * category keeps its selection mark).
 */
public class ChannelLoader {

    public static void loadChannels(Context context) {
        // The list is emptied and refilled rather than replaced, so every holder of categories
        // sees the change; context is not used.
        BaseActivity.categories.clear();
        BaseActivity.categories.addAll(BaseActivity.packages);
    }
}
