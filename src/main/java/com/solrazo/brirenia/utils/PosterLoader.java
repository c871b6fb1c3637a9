package com.solrazo.brirenia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import brirenia.playvideo.channels.royal.brirenia.R;

public class PosterLoader {
    /**
     * Loads a poster with the "not available" image while it loads and when it fails; an empty
     * address (which Picasso refuses) counts as no image.
     */
    public static void load(Context context, String url, ImageView view) {
        // A null path makes Picasso show the placeholder and drop any earlier request on the view,
        // so a reused view shows no stale poster.
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.drawable.image_not_available)
                .error(R.drawable.image_not_available).into(view);
    }
}
