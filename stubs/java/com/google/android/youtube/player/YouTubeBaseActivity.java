/* Stand-in for the YouTube Android Player API (a device-side player service): the activity that hosts YouTubePlayerViews. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
