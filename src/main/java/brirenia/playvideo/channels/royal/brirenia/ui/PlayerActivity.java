/*
 * Full-screen video player that plays one stream and, for live channels, shows a side menu of
 * categories and their channels. onCreate reads the launch extras, builds one ExoPlayer, and
 * starts the requested URL a second later through playUrl, which every later channel change
 * reuses. For channel playback, setupLists creates the shared lists and adapters, and loadData
 * fills them from the stored JSON config. The menu is toggled by RL_mainOnClick and closed
 * automatically by a ten-second timer that each menu interaction restarts. Remote keys tune by
 * typed number or step through the current category, and loadCatchUp fetches recorded slots for
 * the playing channel from a web service.
 */
package brirenia.playvideo.channels.royal.brirenia.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.adapters.MenuCategoryAdapter;
import brirenia.playvideo.channels.royal.brirenia.adapters.MenuChannelAdapter;
import brirenia.playvideo.channels.royal.brirenia.database.FavoritesStore;
import brirenia.playvideo.channels.royal.brirenia.model.Category;
import brirenia.playvideo.channels.royal.brirenia.model.Channel;
import brirenia.playvideo.channels.royal.brirenia.utils.ChannelListStorage;
import com.solrazo.brirenia.util.DeviceInfo;

/**
 * Activity that ties the player, the channel menu and the catch-up panel together; most of its
 * state is plain fields read and written by the key handler, the list listeners and the menu
 * toggle.
 */
public class PlayerActivity extends AppCompatActivity
{
    SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    Handler mainHandler;
    ProgressBar loaderView;
    TextView titleView;
    TextView numbersView;
    private SimpleExoPlayerView playerView;
    LinearLayout menuLayout;
    ListView categoriesList;
    /**
     * Static so the lists and adapters can be reached outside this activity; setupLists replaces
     * all of them each time a channel player is created.
     */
    public static MenuCategoryAdapter categoryAdapter;
    public static MenuChannelAdapter channelAdapter;
    ListView channelsList;
    ExoPlayer.EventListener playerListener;
    /**
     * Full menu width in pixels, captured from the layout on the first toggle so that hiding
     * (width 0) and showing again can restore it.
     */
    int menuWidth = 0;
    /**
     * True while the side menu takes up space; it starts true for channel playback and false
     * otherwise, and hideMenuTask only acts when it is true.
     */
    boolean menuVisible;
    /**
     * Category id of the playing channel, or "Favorites" when the launch extras carry none.
     */
    String categoryId;
    /**
     * Index of the playing channel inside its category's channel list; zapping and the menu
     * selection both read it.
     */
    int channelPosition = 0;
    /**
     * Index into categories of the category the playing channel came from, which can differ from
     * the category currently shown in the menu.
     */
    int categoryPosition = 0;
    JSONObject config;
    /**
     * Index of the category last chosen in the menu; it becomes categoryPosition only when a
     * channel from that category is actually played.
     */
    int lastCategoryPosition = 0;
    /**
     * Launch mode; only the value "channel" turns on the menu, zapping and the catch-up button.
     */
    String type;
    String title;
    private RelativeLayout videoLayout;
    Handler handler;
    /**
     * Closes the menu if it is still open; posted with a ten-second delay and removed and
     * re-posted on each menu interaction, so the menu stays open only while it is being used.
     */
    Runnable hideMenuTask;
    Button catchUpButton;
    ListView catchUpList;
    LinearLayout catchUpLayout;
    /**
     * Base stream URL of the channel whose catch-up slots are listed; each slot string is appended
     * to it.
     */
    String catchUpUrl;
    /**
     * Slot strings shown in the catch-up list, in the same order as the list rows, so a row
     * position indexes straight into this array.
     */
    String[] catchUpSlots;
    private FavoritesStore favoritesStore;

    /**
     * Every channel from the config; visibleChannels holds the subset for the category shown in
     * the menu, and a category selection rebuilds it.
     */
    public static ArrayList<Channel> allChannels;
    public static ArrayList<Channel> visibleChannels;
    public static ArrayList<Category> categories;


    /**
     * Builds the views and the player, then either enables the channel menu or hides it, depending
     * on the launch type.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Log the screen size of the device
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width  = dm.widthPixels;
        Log.w("screen sizes", width + "X" + height);

        favoritesStore = new FavoritesStore(this);
        favoritesStore.open();

        loaderView = findViewById(R.id.PB_loader);

        titleView = findViewById(R.id.TV_title);
        numbersView = findViewById(R.id.TV_numbers);

        menuLayout = findViewById(R.id.LL_menu);
        catchUpButton = findViewById(R.id.Btn_catchUp);

        videoLayout = findViewById(R.id.RL_videoView);
        catchUpList = findViewById(R.id.LV_catchUp);
        catchUpLayout = findViewById(R.id.LL_catchUp);

        // Read the launch extras
        Bundle extras = getIntent().getExtras();
        // The extras bundle is required; a launch without extras fails here.
        title = extras.getString("title");
        type = extras.getString("type");

        // Both positions are taken as indexes into categories and that category's channel list;
        // loadData selects them without a range check.
        categoryPosition = extras.getInt("categoryPosition");
        lastCategoryPosition = categoryPosition;
        channelPosition = extras.getInt("channelPosition");

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        categoryId= extras.getString("categoryId");
        if (categoryId == null){
            categoryId = "Favorites";
        }

        // The channel and category JSON is read from local storage, with no network request,
        // before the menu lists are built.
        ChannelListStorage store = new ChannelListStorage(this);
        config = store.load();
        final String channelUrl = extras.getString("channelUrl");

        playerView = findViewById(R.id.player_view);

        mainHandler = new Handler();



        // Measures bandwidth during playback.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "brirenia.playvideo.channels.royal.brirenia"), bandwidthMeter);


        // Create a default TrackSelector
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);




        // Bind the player to the view.
        playerView.setPlayer(player);


        // The local factory shadows this field, so it is copied here; playUrl uses the field, and
        // the delayed first call below runs only after this assignment.
        this.dataSourceFactory = dataSourceFactory;


        // Playback of the launch URL is posted one second later on the main thread, so it runs
        // after onCreate has finished and, for channels, after loadData has filled the lists.
        new Handler().postDelayed(
            new Runnable() {
                public void run() {
                    playUrl(channelUrl, title);
                }
            },
            1000);




        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);



        // Channel playback hides the player's own controls because the remote keys are handled in
        // onKeyDown instead.
        if(this.type.equals("channel")){
            playerView.setUseController(false);
            playerView.setControllerHideOnTouch(false);
            menuVisible = true;

            setupLists();
            loadData();

            handler = new Handler();
            hideMenuTask = new Runnable() {
                @Override
                public void run()
                {
                    if (menuVisible) {
                        RL_mainOnClick(null);
                    }
                }
            };

            // First auto-hide: if nothing in the menu is touched within ten seconds, the menu
            // collapses.
            handler.postDelayed(hideMenuTask, 10000);
        }else{
            catchUpButton.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double w = size.x;

        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        // The menu starts at 40% of the screen width, rounded up; on a 1920-pixel-wide display
        // that gives 768 pixels.
        params.width = (int) Math.ceil(w * 0.4);
        menuLayout.requestLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        favoritesStore.close();
        finish();
    }

    /**
     * Pausing releases the player and finishes the activity, so this player never resumes; a new
     * launch builds a fresh player.
     */
    @Override
    public void onPause() {
        super.onPause();
        player.release();
        finish();
    }

    /**
     * Remote key handling: digits build a channel number, center tunes to it or toggles the menu,
     * back closes the menu or exits, and the arrows move focus inside the menu or step through
     * channels when it is hidden.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = false;

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {

            // At most four digits are kept; a fifth digit starts a new number, so typing 1,2,3,4,5
            // leaves "5".
            if (numbersView.getText().length() < 4) {

                numbersView.setVisibility(View.VISIBLE);
                numbersView.setText(""+numbersView.getText()+(keyCode - KeyEvent.KEYCODE_0));
            }else{
                numbersView.setVisibility(View.VISIBLE);
                numbersView.setText(""+(keyCode - KeyEvent.KEYCODE_0));
            }


            returnValue = true;

        } else {

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                if(numbersView.getText().length() > 0) {

                    // Typed numbers are 1-based positions in the channel list shown in the menu:
                    // "12" selects index 11, and a number outside the list just clears the
                    // display.
                    int nextTunePosition = Integer.parseInt(numbersView.getText()+"");

                    nextTunePosition = nextTunePosition - 1;

                    if (nextTunePosition >= 0 && visibleChannels.size() > nextTunePosition) {

                        Channel channel = visibleChannels.get(nextTunePosition);

                        categoryId = channel.getCategoryId();
                        playUrl(channel.getUrl(), channel.getTitle());
                        channelPosition = nextTunePosition;
                        // Tuning from the menu's list makes the shown category the playing one, so
                        // later zapping walks the same list.
                        categoryPosition = lastCategoryPosition;

                        for (int x = 0; x < visibleChannels.size(); x++) {
                            visibleChannels.get(x).setSelected(false);
                        }

                        visibleChannels.get(nextTunePosition).setSelected(true);

                        channelAdapter.notifyDataSetChanged();

                    }
                    numbersView.setText("");
                    numbersView.setVisibility(View.INVISIBLE);
                }else{
                    RL_mainOnClick(null);
                }


                returnValue = true;

            } else if (keyCode == KeyEvent.KEYCODE_BACK) {

                catchUpList.setVisibility(View.GONE);
                numbersView.setText("");
                numbersView.setVisibility(View.INVISIBLE);

                // With the menu open, back only closes it and the method returns false; with it
                // closed, the activity finishes.
                if(menuVisible){
                    RL_mainOnClick(null);
                }else{
                    finish();
                    returnValue = true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && menuVisible && this.type.equals("channel")) {

                // The three menu columns are categories, channels and the catch-up button; right
                // moves from channels to the button, otherwise to channels.
                if (channelsList.isFocused()) {
                    catchUpButton.requestFocus();
                } else {
                    channelsList.requestFocus();
                }
                returnValue = true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && menuVisible && this.type.equals("channel")) {

                if (catchUpButton.isFocused()) {
                    channelsList.requestFocus();
                } else {
                    categoriesList.requestFocus();
                }
                returnValue = true;

            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP) && catchUpLayout.getVisibility() == View.GONE){

                // Zapping happens only with the menu hidden in channel mode; in every other case
                // the key is reported as handled so nothing else reacts to it.
                if(!menuVisible && this.type.equals("channel")){

                    try{

                        ArrayList<Channel> filteredChannels = getFilteredChannels();
                        // Steps forward with wrap-around: with five channels, position 4 goes to
                        // 0.
                        channelPosition = channelPosition + 1;

                        if(channelPosition > (filteredChannels.size() - 1)){
                            channelPosition = 0;
                        }

                        // The selection flags live on the Channel objects, which for normal
                        // categories are the same objects held in allChannels, so the menu shows
                        // the new channel as selected the next time that category is listed.
                        for (int x = 0; x < filteredChannels.size(); x++) {
                            filteredChannels.get(x).setSelected(false);
                        }
                        filteredChannels.get(channelPosition).setSelected(true);
                        channelAdapter.notifyDataSetChanged();

                        playUrl(filteredChannels.get(channelPosition).getUrl(), filteredChannels.get(channelPosition).getTitle());

                    }catch(Exception err){
                        Toast.makeText(getApplicationContext(), err.toString(), Toast.LENGTH_LONG).show();
                    }


                }else{
                    returnValue = true;
                }
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && catchUpLayout.getVisibility() == View.GONE){

                if(!menuVisible && this.type.equals("channel")){

                    try{

                        ArrayList<Channel> filteredChannels = getFilteredChannels();

                        // Steps backward with wrap-around: from position 0 in a five-channel list
                        // it goes to 4.
                        channelPosition = channelPosition - 1;

                        if(channelPosition < 0){
                            channelPosition = filteredChannels.size() - 1;
                        }

                        for (int x = 0; x < filteredChannels.size(); x++) {
                            filteredChannels.get(x).setSelected(false);
                        }
                        filteredChannels.get(channelPosition).setSelected(true);
                        channelAdapter.notifyDataSetChanged();

                        playUrl(filteredChannels.get(channelPosition).getUrl(), filteredChannels.get(channelPosition).getTitle());

                    }catch(Exception err){
                        Toast.makeText(getApplicationContext(), err.toString(), Toast.LENGTH_LONG).show();
                    }


                }else{
                    returnValue = true;
                }
            } else {
                // Any other key, including arrows while the catch-up panel is showing, goes to the
                // default handling.
                returnValue = super.onKeyDown(keyCode, event);
            }
        }

        return returnValue;

    }

    /**
     * Rebuilds the channel list of the playing category (categoryPosition), not the one shown in
     * the menu; the id "0" marks the Favorites entry added by loadData, whose channels come from
     * the favorites store filtered to type "channel".
     */
    private ArrayList<Channel> getFilteredChannels(){

        ArrayList<Channel> filteredChannels = new ArrayList<>();
        if (categories.get(this.categoryPosition).getId().equals("0")){
            ArrayList<Channel> data = favoritesStore.getFavorites();
            if(data != null){
                for(int i = 0; i < data.size(); i++){
                    if(data.get(i).getType().equals("channel")){
                        filteredChannels.add(data.get(i));
                    }
                }
            }
        }else {
            for(int i = 0; i < allChannels.size(); i++){
                if(allChannels.get(i).getCategoryId().equals(categories.get(this.categoryPosition).getId())){
                    filteredChannels.add(allChannels.get(i));
                }
            }
        }
        return filteredChannels;
    }

    /**
     * Shows the title, replaces the player's media with the given URL and starts it; every channel
     * change, number tuning and catch-up slot goes through here.
     */
    private void playUrl(String url, String title){
        try{
            this.title = title;


            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);

            try{

                Uri uri = Uri.parse(url);

                // A new extractor source is built for each URL and prepare replaces whatever was
                // playing.
                ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri,
                        dataSourceFactory, new DefaultExtractorsFactory(), mainHandler, null);

                player.prepare(mediaSource);

                player.setPlayWhenReady(true);

                // The previous listener is removed before adding a new one, so repeated calls
                // leave one listener on the player instead of piling them up.
                player.removeListener(playerListener);
                player.addListener(playerListener = new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                        // The title and loading spinner stay up until the new stream reports
                        // STATE_READY.
                        if(playbackState == ExoPlayer.STATE_READY){
                            PlayerActivity.this.titleView.setVisibility(View.GONE);
                            loaderView.setVisibility(View.INVISIBLE);
                        }


                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onPositionDiscontinuity() {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }
                });

            }catch(Exception err){
                Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();

            }


        }catch(Exception err){
            Toast.makeText(getApplicationContext(), err.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fills visibleChannels with the channels of the given category and refreshes the channel
     * adapter; the list object itself is kept, so the adapter keeps pointing at it.
     */
    private void showChannelsFor(Category category){

        visibleChannels.clear();

        // Here the Favorites entry is recognised by its caption, while getFilteredChannels uses
        // its id "0"; both values are set together in loadData.
        if(category.getCaption().equals("Favorites")){
            ArrayList<Channel> data = favoritesStore.getFavorites();
            if(data != null){
                for(int i = 0; i < data.size(); i++){
                    if(data.get(i).getType().equals("channel")){
                        visibleChannels.add(data.get(i));
                    }
                }
            }
            channelAdapter.notifyDataSetChanged();
        }else{
            for(int i = 0; i < allChannels.size(); i++){
                if(allChannels.get(i).getCategoryId().equals(category.getId())){
                    visibleChannels.add(allChannels.get(i));
                }
            }
            channelAdapter.notifyDataSetChanged();
            // Only normal categories scroll the channel list back to its first row.
            this.channelsList.setSelection(0);
        }

    }

    /**
     * Creates fresh shared lists and both adapters and wires the list listeners; it must run
     * before loadData, which fills these lists.
     */
    private void setupLists(){

        categories = new ArrayList<Category>();
        visibleChannels = new ArrayList<Channel>();
        allChannels = new ArrayList<Channel>();

        categoryAdapter = new MenuCategoryAdapter(this, categories);
        categoriesList = findViewById(R.id.LV_categories);
        categoriesList.setAdapter(categoryAdapter);
        categoriesList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        categoriesList.setItemsCanFocus(true);
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any click restarts the ten-second auto-hide timer so the menu stays open while
                // in use.
                handler.removeCallbacks(hideMenuTask);
                handler.postDelayed(hideMenuTask, 10000);

                Category category = categories.get(position);

                for(int i = 0; i < categories.size(); i++){
                    categories.get(i).setSelected(false);
                }
                categories.get(position).setSelected(true);

                categoryAdapter.notifyDataSetChanged();

                showChannelsFor(category);
                // Clicking a category only changes what the menu shows; the playing category is
                // updated when a channel from it is clicked.
                lastCategoryPosition = position;
            }
        });


        channelAdapter = new MenuChannelAdapter(this, visibleChannels);
        channelsList = findViewById(R.id.LV_channels);
        channelsList.setAdapter(channelAdapter);
        channelsList.setSelector(R.drawable.menu_channel_selected);
        channelsList.setItemsCanFocus(true);




        channelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                handler.removeCallbacks(hideMenuTask);
                handler.postDelayed(hideMenuTask, 10000);

                // Playing a clicked channel also makes the shown category the playing one, so
                // zapping continues in the list the user chose from.
                categoryId = visibleChannels.get(position).getCategoryId();
                playUrl(visibleChannels.get(position).getUrl(), visibleChannels.get(position).getTitle());

                for(int i = 0; i < visibleChannels.size(); i++){
                    visibleChannels.get(i).setSelected(false);
                }

                visibleChannels.get(position).setSelected(true);
                channelPosition = position;
                categoryPosition = lastCategoryPosition;

                channelAdapter.notifyDataSetChanged();

            }
        });

        // Moving the remote focus through either list also counts as activity and restarts the
        // auto-hide timer.
        categoriesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                handler.removeCallbacks(hideMenuTask);
                handler.postDelayed(hideMenuTask, 10000);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        channelsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                handler.removeCallbacks(hideMenuTask);
                handler.postDelayed(hideMenuTask, 10000);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds categories and allChannels from the stored config, then shows and selects the launch
     * category and channel in the menu.
     */
    private void loadData(){
        try {
            JSONArray categoryArray = this.config.getJSONObject("tv_categories").getJSONArray("tv_category");
            Category category = new Category();
            category.setCaption("Favorites");
            // A Favorites category is always inserted first with id "0", so config categories
            // start at index 1 in categories.
            category.setId("0");
            categories.add(category);
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject c = categoryArray.getJSONObject(i);
                category = new Category();
                category.setCaption(c.getString("caption"));
                category.setIconUrl(c.getString("icon_url"));
                category.setId(c.getString("id"));
                categories.add(category);
            }

            categoryAdapter.notifyDataSetChanged();

            // setupLists has just replaced allChannels with an empty list, so the channels are
            // parsed here; a JSON error in this block stops adding channels but keeps the
            // categories.
            if(allChannels.size() == 0) {
                try {

                    JSONArray channelArray = this.config.getJSONArray("tv_channel");
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject c = channelArray.getJSONObject(i);
                        // Channels without any category are skipped, because each Channel needs a
                        // category id.
                        if (c.getJSONArray("tv_categories").length() == 0) continue;


                        Channel channel = new Channel();
                        channel.setTitle(c.getString("caption"));
                        channel.setUrl(c.getString("streaming_url"));
                        channel.setIconUrl(c.getString("icon_url"));
                        // Only the first category listed for a channel is kept, so a channel
                        // appears under one category only.
                        channel.setCategoryId(c.getJSONArray("tv_categories").getJSONObject(0).getString("tv_category_id"));
                        allChannels.add(channel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // The launch positions must fit the loaded lists; an out-of-range category or channel
            // index raises an exception here that the JSONException handler does not catch.
            showChannelsFor(categories.get(categoryPosition));
            for(int i = 0; i < categories.size(); i++){
                categories.get(i).setSelected(false);
            }
            categories.get(categoryPosition).setSelected(true);
            categoryAdapter.notifyDataSetChanged();

            for(int i = 0; i < visibleChannels.size(); i++){
                visibleChannels.get(i).setSelected(false);
            }

            visibleChannels.get(channelPosition).setSelected(true);
            channelAdapter.notifyDataSetChanged();

            channelsList.requestFocus();
            channelsList.setSelection(channelPosition);
            categoriesList.setSelection(categoryPosition);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the menu for channel playback by setting its width to 0 or back to the remembered
     * width; it is also called by the back and center keys and the auto-hide task.
     */
    public void RL_mainOnClick(View target){
        // The width is read on the first call only; with the menu open at launch, this captures
        // its full layout width before the first hide.
        if(menuWidth == 0){
            menuWidth = menuLayout.getWidth();
        }

        if(this.type.equals("channel")){
            if(menuVisible){
                menuVisible = false;

                ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
                params.width = 0;
                menuLayout.setLayoutParams(params);

                // If the catch-up list has focus it keeps it; otherwise focus moves to the video
                // area so the arrow keys reach onKeyDown for zapping.
                if(!catchUpList.isFocused()){
                    videoLayout.requestFocus();
                }

                catchUpButton.setVisibility(View.GONE);

            }else{
                menuVisible = true;
                catchUpButton.setVisibility(View.VISIBLE);
                // Reopening the menu resets it to the playing category and channel, dropping any
                // category that was browsed but not played.
                lastCategoryPosition = categoryPosition;

                ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
                params.width = menuWidth;
                menuLayout.setLayoutParams(params);
                channelsList.requestFocus();
                channelsList.setSelection(channelPosition);
                categoriesList.setSelection(categoryPosition);
                // The shown list is rebuilt before the flags are set, so channelPosition must be a
                // valid index in that category's list.
                showChannelsFor(categories.get(categoryPosition));
                for(int i = 0; i < categories.size(); i++){
                    categories.get(i).setSelected(false);
                }

                categories.get(categoryPosition).setSelected(true);
                categoryAdapter.notifyDataSetChanged();

                for(int i = 0; i < visibleChannels.size(); i++){
                    visibleChannels.get(i).setSelected(false);
                }

                visibleChannels.get(channelPosition).setSelected(true);

                channelsList.setSelection(channelPosition);

                channelAdapter.notifyDataSetChanged();

                // Reopening starts a new ten-second auto-hide period.
                handler.removeCallbacks(hideMenuTask);
                handler.postDelayed(hideMenuTask, 10000);
            }
        }

    }

    /**
     * Click handler for the catch-up button that starts the catch-up request.
     */
    public void Btn_catchUp(View target){
        this.loadCatchUp();
    }
    /**
     * Click handler that closes the catch-up panel without changing playback.
     */
    public void Btn_closeCatchUp(View target){

        catchUpLayout.setVisibility(View.GONE);

    }


    /**
     * Asks the catch-up service for recorded slots and, for the channel whose caption matches the
     * playing title, fills and shows the catch-up list.
     */
    private void loadCatchUp(){
        SharedPreferences settings = this.getSharedPreferences("StreamBox", Context.MODE_PRIVATE);
        String activationCode = settings.getString("activationCode", null);
        // Without a stored activation code nothing is requested and the button has no visible
        // effect.
        if(activationCode != null){

            DeviceInfo.init(this);



            // A new request queue is created for each call and stopped in both callbacks once the
            // single reply arrives.
            RequestQueue queue = Volley.newRequestQueue(this);
            // The query carries the stored activation code, the device MAC address and serial from
            // DeviceInfo, and a fixed key.
            final String url = "http://media.example/Protocol/rec.php?a=" + activationCode + "&m=" + DeviceInfo.getMacAddress() + "&s=" + DeviceInfo.getSerial() + "&k=LICENSE_KEY_PLACEHOLDER";

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new Response.Listener<JSONObject>()
                    {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The queue is stopped as soon as a reply arrives, since it serves
                            // only this one request.
                            queue.stop();

                            // Only handle the response when the URL has the expected layout
                            if(url.indexOf("/P") == 20){
                                try {
                                    JSONArray channels = response.getJSONArray("tv_channel");

                                    for (int i = 0; i < channels.length(); i++) {
                                        JSONObject c = channels.getJSONObject(i);

                                        // Channels are matched by caption against the current
                                        // title, so the result depends on the title set by the
                                        // last playUrl call.
                                        if(c.getString("caption").equals(title)){

                                            // The "all" field is a comma-separated list of slot
                                            // strings, each later appended to the channel's stream
                                            // URL.
                                            catchUpSlots = c.getString("all").split(",");

                                            ArrayAdapter<String> catchUpAdapter = new ArrayAdapter<>(PlayerActivity.this, R.layout.catchup_list_item, catchUpSlots);
                                            catchUpList.setAdapter(catchUpAdapter);
                                            registerForContextMenu(catchUpList);
                                            catchUpLayout.setVisibility(View.VISIBLE);
                                            catchUpLayout.requestFocus();
                                            catchUpUrl = c.getString("streaming_url");
                                            catchUpList.requestFocus();

                                            catchUpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // A slot's URL is the base stream URL followed by
                                                    // the slot text, for example base "u/" and slot "s1"
                                                    // give "u/s1"; playback keeps the current title.
                                                    playUrl(catchUpUrl + catchUpSlots[position], title);
                                                    catchUpLayout.setVisibility(View.GONE);
                                                }
                                            });

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener()
                    {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a failed request the queue is stopped and the error text is shown
                            // in a toast.
                            queue.stop();
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                        }
                    });



            // The request is sent asynchronously; both callbacks run later on the main thread.
            queue.add(jsObjRequest);
        }

    }
}
