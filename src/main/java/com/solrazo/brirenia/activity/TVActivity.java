/*
 * Channel browser with four menu icons, a category list and a channel grid. It works on lists and
 * indexes shared through BaseActivity. filterChannels rebuilds the shared filteredChannels list,
 * and the grid adapter displays that same list, so each filter is followed by
 * notifyDataSetChanged. Tapping a channel records its filtered position and starts the player
 * named in preferences. A long press toggles a favourite, stored as one delimited string. onCreate
 * can jump straight back into the last played channel.
 */
package com.solrazo.brirenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrazo.brirenia.adapter.CategoryAdapter;
import com.solrazo.brirenia.adapter.ChannelGridAdapter;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.model.ChannelModel;
import com.solrazo.brirenia.players.TvExoPlayerActivity;
import com.solrazo.brirenia.players.TvMediaPlayerActivity;
import com.solrazo.brirenia.players.TvVlcPlayerActivity;
import com.solrazo.brirenia.utils.ChannelLoader;

import brirenia.playvideo.channels.royal.brirenia.R;

public class TVActivity extends BaseActivity implements View.OnClickListener {

    private ImageView channelsMenu, shareMenu, favouritesMenu, searchMenu;
    /**
     * Starts as channelsMenu in setupViews; onClick dereferences it, so setupViews must run before
     * any click.
     */
    private View selectedMenu;
    private AppCompatEditText searchInput;
    private ListView categoryList;
    private GridView channelGrid;

    /**
     * Launch the player chosen in the preferences
     */

    private void launchPlayer() {

        // An unset preference gives 1, the VLC player. The value 0 picks ExoPlayer, 1 picks VLC,
        // and any other value picks the MediaPlayer activity.
        int playerSelected = preferences.get(this, getString(R.string.pref_player), 1);
        // Saves the position within filteredChannels, not within the full list; onCreate reads it
        // back to reopen the player.
        preferences.put(this, "last_channel", BaseActivity.selectedChannel);
        // Converts the filtered position to an index in the full channels list. For example, if
        // filteredChannels is [C5, C9] and selectedChannel is 1, channelIndex becomes
        // channels.indexOf(C9). An out-of-range position leaves channelIndex unchanged.
        if (selectedChannel >= 0 && selectedChannel < filteredChannels.size()) {
            channelIndex = channels.indexOf(filteredChannels.get(selectedChannel));
        }

        Intent i;
        if (playerSelected == 0) {
            i = new Intent(TVActivity.this, TvExoPlayerActivity.class);
        } else if (playerSelected == 1) {
            i = new Intent(TVActivity.this, TvVlcPlayerActivity.class);
        } else {
            i = new Intent(TVActivity.this, TvMediaPlayerActivity.class);
        }

        // The current screen is not finished, so back from the player returns here.
        startActivity(i);
    }

    /**
     * Shows / hides search input
     */

    private void setSearchVisible(boolean visible) {
        // Clearing on both show and hide keeps an old query from reappearing the next time search
        // opens.
        searchInput.setText("");
        searchInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Mark favourites stored in the preferences
     */

    public void applyFavorites() {

        // Each favourite id is wrapped in pipes, so ids 7 and 12 are stored as "|7||12|". Matching
        // "|7|" then cannot hit 17. This loop only sets flags to true and never clears one.
        String favoList = preferences.get(getApplicationContext(), "favorites_royal", "");
        for (ChannelModel model : BaseActivity.channels) {
            if (favoList.contains("|" + model.channelId + "|")) {
                model.isFavorite = true;
            }
        }

    }

    /**
     * Channels filtering
     */

    public void filterChannels(Object filter) {

        ChannelLoader.loadChannels(this);
        BaseActivity.filteredChannels.clear();

        // An Integer filter is a category package id compared by equals; any other filter is
        // search text matched ignoring case, so "news" matches "World NEWS". An empty string
        // matches every channel whose name is not null.
        for (ChannelModel model : BaseActivity.channels) {
            // A category's package id, or the search text within the name
            if (filter instanceof Integer ? filter.equals(model.packageId)
                    : model.channelName != null && model.channelName.toLowerCase().contains(filter.toString().toLowerCase())) {
                BaseActivity.filteredChannels.add(model);
            }
        }

    }

    /**
     * On click listener
     */

    @Override
    public void onClick(View v) {

        // Get a selection
        View currentMenu = selectedMenu;

        // Leave if reclick
        if (selectedMenu == v) {
            // Returns before any state changes, so clicking the current menu does not refilter or
            // reset the search box.
            return;
        }

        // Assign choice
        currentMenu.setSelected(false);
        v.setSelected(true);
        selectedMenu = v;

        // Adapt UI
        clearSelection();

        // Select channels type
        if (v.getId() == channelsMenu.getId() || v.getId() == shareMenu.getId()) {

            categoryList.setVisibility(View.VISIBLE);
            // The channels and share menus behave the same way: they show categories and refilter
            // by the current category.
            filterChannels(categories.get(selectedCategory).packageId);
            setSearchVisible(false);

        }

        // Favourites
        else if (v.getId() == favouritesMenu.getId()) {

            // INVISIBLE keeps the list's layout space, so the grid does not shift when switching
            // menus.
            categoryList.setVisibility(View.INVISIBLE);
            showFavourites();
            setSearchVisible(false);

        }

        // Search
        else if (v.getId() == searchMenu.getId()) {

            categoryList.setVisibility(View.INVISIBLE);
            // Search starts from the current category's channels until a query is submitted
            // through the keyboard.
            filterChannels(categories.get(selectedCategory).packageId);
            setSearchVisible(true);

        }

        // Refresh the adapter
        channelAdapter.notifyDataSetChanged();
        refreshViews();

    }

    /**
     * On create
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        bindViews();
        setupViews();

        String lastChannel = getIntent().getStringExtra("last_channel_load");
        int lastSelectedChannel = this.preferences.get(this, "last_channel", -1);
        // Replays the last channel only when the launching intent carries the extra and a position
        // was saved. That stored index is checked against filteredChannels inside launchPlayer.
        if (lastSelectedChannel != -1 && lastChannel != null) {
            selectedChannel = lastSelectedChannel;
            launchPlayer();
        }
    }

    /**
     * On resume
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes both lists after returning from a player, since selection and favourite flags
        // live in the shared models.
        categoryAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
        refreshState();
    }

    /**
     * bind views
     */
    public void bindViews() {

        channelsMenu = findViewById(R.id.menu_channels);
        shareMenu = findViewById(R.id.menu_share);
        favouritesMenu = findViewById(R.id.menu_favourit);
        searchMenu = findViewById(R.id.menu_search);
        searchInput = findViewById(R.id.et_search);
        categoryList = findViewById(R.id.lv_channel_type);
        channelGrid = findViewById(R.id.gv_channels);

    }

    /**
     * Set up views
     */

    public void setupViews() {

        // Categories
        ChannelLoader.loadChannels(this);

        // Favourites
        applyFavorites();

        // Menu choice
        channelsMenu.setOnClickListener(this);
        channelsMenu.setSelected(true);
        selectedMenu = channelsMenu;
        shareMenu.setOnClickListener(this);
        favouritesMenu.setOnClickListener(this);
        searchMenu.setOnClickListener(this);

        // Channels of the selected category
        filterChannels(categories.get(selectedCategory).packageId);
        channelAdapter = new ChannelGridAdapter(this, filteredChannels);
        channelGrid.setAdapter(channelAdapter);

        // Categories
        categories.get(selectedCategory).isSelected = true;
        categoryAdapter = new CategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setSelector(R.drawable.drawable_category_selector);
        categoryList.setItemsCanFocus(true);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clearing the old flag before setting the new one keeps exactly one category
                // marked as selected.
                categories.get(selectedCategory).isSelected = false;
                categories.get(position).isSelected = true;
                selectedCategory = position;
                categoryAdapter.notifyDataSetChanged();
                filterChannels(categories.get(selectedCategory).packageId);
                channelAdapter.notifyDataSetChanged();
                channelGrid.smoothScrollByOffset(0);

            }
        });

        // Channels grid
        channelGrid.setSelector(R.drawable.drawable_movie_selector);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedChannel can point past the end of filteredChannels after a filter
                // shrinks the list. The exception is logged and the new selection still goes
                // ahead.
                try {
                    filteredChannels.get(selectedChannel).isSelected = false;
                } catch (Exception ex) {
                    Log.e("channelcount", filteredChannels.size() + " " + selectedChannel + " " + position);
                }
                filteredChannels.get(position).isSelected = true;
                selectedChannel = position;
                launchPlayer();
            }
        });

        // Favorite
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the flag, then appends or removes the pipe-wrapped id. For example,
                // removing 7 from "|7||12|" leaves "|12|". Returning true consumes the long press,
                // so the tap listener does not also start a player.
                filteredChannels.get(position).isFavorite = !filteredChannels.get(position).isFavorite;
                String favoList = preferences.get(getApplicationContext(), "favorites_royal", "");

                if (filteredChannels.get(position).isFavorite) {
                    preferences.put(getApplicationContext(), "favorites_royal", favoList + "|" + filteredChannels.get(position).channelId + "|");

                } else {
                    preferences.put(getApplicationContext(), "favorites_royal", favoList.replace("|" + filteredChannels.get(position).channelId + "|", ""));

                }

                channelAdapter.notifyDataSetChanged();
                return true;

            }
        });

        // Search
        searchInput.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Filtering happens only on the keyboard's search action. An empty box yields ""
                // and shows every named channel, while other text is trimmed first. Other actions
                // return false and get the default handling.
                filterChannels(TextUtils.isEmpty(searchInput.getText().toString()) ? "" : searchInput.getText().toString().trim());
                channelAdapter.notifyDataSetChanged();
                return true;
            }

            return false;

        });

    }

    /**
     * Category adapter
     */

    public static CategoryAdapter categoryAdapter;

    /**
     * Channel adapter
     */

    public static ChannelGridAdapter channelAdapter;

}
