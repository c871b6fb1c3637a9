/*
 * Base class that MovieActivity, SeriesActivity, SettingActivity and SignupActivity extend. Its
 * static lists hold the service's data for the whole process, so one screen's load is seen by
 * every other screen, and the TV selection counters sit beside them. Each instance reads the
 * stored activation code on creation and in refreshScreen, builds request parameters with
 * deviceParams, and adds a progress indicator on first use. showFavourites and refreshState keep
 * filteredChannels in step with channels.
 */
package com.solrazo.brirenia.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solrazo.brirenia.model.ChannelModel;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.model.MoviePackageModel;
import com.solrazo.brirenia.model.PackageModel;
import com.solrazo.brirenia.model.SeriesModel;
import com.solrazo.brirenia.network.ApiKeys;
import com.solrazo.brirenia.util.DeviceIdUtil;
import com.solrazo.brirenia.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * Shared state of the app's screens: what the service sent (live TV, movies, series), the TV
 * selection, the preference store and a loading indicator.
 */
public class BaseActivity extends AppCompatActivity {
    public static ArrayList<ChannelModel> channels = new ArrayList<>();
    public static ArrayList<PackageModel> packages = new ArrayList<>();
    public static ArrayList<PackageModel> categories = new ArrayList<>();
    /**
     * Not a separate copy: it holds the same ChannelModel objects as channels, so a flag set
     * through one list shows in the other.
     */
    public static ArrayList<ChannelModel> filteredChannels = new ArrayList<>();
    public static int selectedCategory = 0;
    /**
     * An index into filteredChannels, while channelIndex indexes channels; refreshState turns the
     * latter into the former.
     */
    public static int selectedChannel = 0;
    public static int channelIndex = 0;
    public static ArrayList<MoviePackageModel> moviePackages = new ArrayList<>();
    public static ArrayList<MovieModel> movies = new ArrayList<>();
    public static ArrayList<SeriesModel> series = new ArrayList<>();

    public PreferenceHelper prefs = PreferenceHelper.getInstance();
    /**
     * A second name for the same PreferenceHelper, so both fields share one store.
     */
    public PreferenceHelper preferences = prefs;
    public String activationCode;
    public boolean dataLoaded = false;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, so each screen starts with the code saved at sign-up.
        activationCode = prefs.get(this, getString(R.string.pref_activation_code), "");
    }

    /**
     * The activation code and the device details that the service's requests carry.
     */
    public HashMap<String, String> deviceParams(String code) {
        // init runs on each call, before any DeviceInfo getter is read.
        DeviceInfo.init(this);
        HashMap<String, String> params = new HashMap<>();
        // Every request carries all eight keys, and the first is the code passed in, not the
        // stored one.
        params.put(ApiKeys.ACTIVATION_CODE, code);
        params.put(ApiKeys.MAC, DeviceInfo.getMacAddress());
        params.put(ApiKeys.SERIAL, DeviceInfo.getSerial());
        params.put(ApiKeys.PLATFORM, getString(R.string.label_android));
        params.put(ApiKeys.MODEL, DeviceInfo.getModel());
        params.put(ApiKeys.BRAND, DeviceInfo.getBrand());
        params.put(ApiKeys.OS_VERSION, DeviceInfo.getOsVersion());
        params.put(ApiKeys.DEVICE_ID, DeviceIdUtil.getDeviceId(this));
        return params;
    }

    public void showLoading() {
        // The bar is created and laid over the content once per activity; later calls only show it
        // again.
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Calling this before showLoading does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setConnected(boolean connected) {
        if (!connected) {
            Toast.makeText(this, "Not connected to the server", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back on a screen: the stored code may have changed, and a finished load hides the indicator.
     */
    public void refreshScreen() {
        activationCode = prefs.get(this, getString(R.string.pref_activation_code), "");
        if (dataLoaded) {
            hideLoading();
        }
    }

    /**
     * Marks in the shown channels the one that is playing (players move channelIndex).
     */
    public void refreshState() {
        clearSelection();
        // An out-of-range channelIndex leaves every channel unmarked and selectedChannel
        // unchanged.
        if (channelIndex >= 0 && channelIndex < channels.size()) {
            // indexOf compares with equals, so the playing channel is found at its place in the
            // filtered list. Example: with channels [A, B, C] and filtered [C, A], channelIndex 0
            // picks A at position 1, and selectedChannel becomes 1; channelIndex 1 picks B, which
            // is not found, so nothing stays marked.
            int position = filteredChannels.indexOf(channels.get(channelIndex));
            if (position != -1) {
                selectedChannel = position;
                filteredChannels.get(position).isSelected = true;
            }
        }
    }

    /**
     * Lays the screen out again after the shown lists changed.
     */
    public void refreshViews() {
        getWindow().getDecorView().requestLayout();
    }

    public void clearSelection() {
        for (ChannelModel channel : filteredChannels) {
            channel.isSelected = false;
        }
    }

    public void showFavourites() {
        filteredChannels.clear();
        // The list is rebuilt from scratch in the order of channels; selection flags and
        // selectedChannel are left as they were.
        for (ChannelModel channel : channels) {
            if (channel.isFavorite) {
                filteredChannels.add(channel);
            }
        }
    }
}
