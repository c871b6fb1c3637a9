/*
 * Fetches a channel list from a remote API, shows its categories in a list and the selected
 * category's channels in a grid, plays a channel on click and toggles it as a favourite on long
 * click. Each new view calls loadChannels, which reads the activation code from preferences,
 * requests the list with device identifiers through Volley, saves the response, fills categories
 * and selects the first one. showChannels then filters the stored JSON's channels by category id
 * into the shared channels list that the grid adapter reads. A FavoritesStore stays open from
 * onCreateView to onDestroyView for long-click toggling.
 */
package brirenia.playvideo.channels.royal.brirenia.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.adapters.CategoryAdapter;
import brirenia.playvideo.channels.royal.brirenia.adapters.ChannelAdapter;
import brirenia.playvideo.channels.royal.brirenia.database.FavoritesStore;
import brirenia.playvideo.channels.royal.brirenia.model.Category;
import brirenia.playvideo.channels.royal.brirenia.model.Channel;
import brirenia.playvideo.channels.royal.brirenia.utils.ApiEndpoints;
import brirenia.playvideo.channels.royal.brirenia.utils.ChannelListStorage;
import com.solrazo.brirenia.util.DeviceInfo;
import brirenia.playvideo.channels.royal.brirenia.ui.PlayerActivity;

public class ChannelsFragment extends Fragment {

    /**
     * Recreated in each onCreateView. The adapters hold these same lists, so filling a list and
     * calling notifyDataSetChanged updates the screen.
     */
    public static ArrayList<Category> categories;
    public static CategoryAdapter categoryAdapter;
    public static ArrayList<Channel> channels;
    public static ChannelAdapter channelAdapter;
    /**
     * The last response used, kept so that showChannels can filter again without a new request. It
     * is null until a response arrives.
     */
    JSONObject channelsJson;
    GridView channelsGrid;
    ListView categoriesList;
    ProgressBar loader;
    private FavoritesStore favorites;
    /**
     * Zero-based index of the chosen category in categories.
     */
    int selectedCategory = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Retained across configuration changes, so fields survive while the view is rebuilt.
        setRetainInstance(true);
        final View v = inflater.inflate(R.layout.fragment_channels, container, false);

        //DB Connection
        favorites = new FavoritesStore(getActivity());
        // The store stays open while the view lives; onDestroyView closes it.
        favorites.open();

        loader = v.findViewById(R.id.PB_loader);
        channels = new ArrayList<Channel>();
        // Volley delivers the response on the main thread only after onCreateView returns. By then
        // categories and both adapters below exist.
        loadChannels();
        channelAdapter = new ChannelAdapter(v.getContext(),channels);
        channelsGrid = v.findViewById(R.id.GV_channels);
        channelsGrid.setAdapter(channelAdapter);
        channelsGrid.setSelector(R.drawable.channel_selected);
        channelsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(v.getContext(), PlayerActivity.class);
                intent.putExtra("title", channels.get(position).getTitle());
                intent.putExtra("channelUrl", channels.get(position).getChannelUrl());
                intent.putExtra("categoryId", channels.get(position).getCategoryId());
                // Marks the entry as a channel for the player.
                intent.putExtra("type", "channel");
                intent.putExtra("channelPosition", position);

                // The player receives a one-based category position, so the third category (index
                // 2) is sent as 3. The log shows the zero-based value.
                intent.putExtra("categoryPosition", selectedCategory+1);
                Log.w("categoryPosition","" + selectedCategory);
                startActivity(intent);
            }
        });
        channelsGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // A match on title and category means the channel is already saved, so the stored
                // row, which carries its id, is deleted. Otherwise a new row is added.
                if(favorites.findFavorite(channels.get(position))!=null) favorites.removeFavorite(favorites.findFavorite(channels.get(position)));
                else favorites.addFavorite( channels.get(position) );

                // Rebinding makes the grid reread the favourite marks from the database.
                channelAdapter.notifyDataSetChanged();
                return true;
            }
        });


        categories = new ArrayList<Category>();
        categoryAdapter = new CategoryAdapter(v.getContext(),categories);
        categoriesList = v.findViewById(R.id.LV_categories);
        categoriesList.setAdapter(categoryAdapter);
        // A transparent selector leaves the selected look entirely to CategoryAdapter's text
        // colours.
        categoriesList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        categoriesList.setItemsCanFocus(true);
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = categories.get(position);
                // Clears every flag before setting one, so exactly one category is drawn as
                // selected.
                for(int j=0;j<categories.size();j++){
                    categories.get(j).setSelected(false);
                }
                categories.get(position).setSelected(true);
                categoryAdapter.notifyDataSetChanged();
                // Filters channels from the stored response, with no new request.
                showChannels(category);

                selectedCategory = position;
            }
        });


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // opened again with the next view
        favorites.close();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if(!hidden)
        {
            // Rebinding on show rereads each channel's favourite state from the database.
            channelAdapter.notifyDataSetChanged();
        }
    }



    private void loadChannels(){

        SharedPreferences prefs = getActivity().getSharedPreferences("StreamBox", Context.MODE_PRIVATE);
        // With no stored activation code, no request is made and both lists stay empty.
        String activationCode = prefs.getString("activationCode", null);
        if(activationCode != null){

            // DeviceInfo is initialised before its MAC address and serial are read into the URL.
            DeviceInfo.init(getActivity());
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            // The activation code is appended directly to the base URL, followed by the MAC
            // address, serial, key, request type and package id as query parameters.
            final String url = ApiEndpoints.getApiUrl() + activationCode + "&m=" + DeviceInfo.getMacAddress() + "&s=" + DeviceInfo.getSerial() + "&k=YOUR_API_KEY&p=channelsList&package_id=01" ;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // the queue's threads end with its one request
                            queue.stop();

                            // the response is only used when the request URL has the expected layout
                            if(url.indexOf("/P") == 20){

                                // Kept for showChannels, which reads its top-level tv_channel
                                // array.
                                channelsJson = response;

                                try {
                                    ChannelListStorage channelListStorage = new ChannelListStorage(getActivity());
                                    // A failure to save is logged and does not stop parsing.
                                    channelListStorage.save(response);
                                }catch(Exception e){
                                    Log.w("Error", e.toString());
                                }

                                try {

                                    // Expects tv_categories.tv_category to be an array of objects
                                    // with caption, icon_url and id. A missing key throws
                                    // JSONException and stops parsing, and categories added before
                                    // that point stay in the list.
                                    JSONArray cats = response.getJSONObject("tv_categories").getJSONArray("tv_category");
                                    for (int i = 0; i < cats.length(); i++) {

                                        JSONObject tv_category = cats.getJSONObject(i);

                                        Category category = new Category();
                                        category.setTitle(tv_category.getString("caption"));
                                        category.setIconUrl(tv_category.getString("icon_url"));
                                        category.setId(tv_category.getString("id"));

                                        categories.add(category);


                                    }

                                    categoryAdapter.notifyDataSetChanged();
                                    // An empty category array shows no channels.
                                    if (categories.isEmpty()) {
                                        loader.setVisibility(View.INVISIBLE);
                                        return;
                                    }
                                    // Does the same as a click on the first entry: clear all
                                    // flags, mark the first category and filter its channels.
                                    Category category = categories.get(0);
                                    for (int i = 0; i < categories.size(); i++) {
                                        categories.get(i).setSelected(false);
                                    }
                                    categories.get(0).setSelected(true);
                                    categoryAdapter.notifyDataSetChanged();

                                    showChannels(category);
                                    selectedCategory = 0;

                                    // Hidden on success, and on a JSON error below.
                                    loader.setVisibility(View.INVISIBLE);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    loader.setVisibility(View.INVISIBLE);
                                }

                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The queue is stopped on failure too, and the error is only logged.
                            queue.stop();
                            Log.w("getAllChannels-error", error);
                            loader.setVisibility(View.INVISIBLE);
                        }
                    });
            // One retry with a backoff multiplier of 1.0. The first attempt waits up to 60 seconds
            // and the retry up to 120, because each retry adds the timeout times the multiplier.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            queue.add(jsObjRequest);
        }

    }

    /**
     * Rebuilds the channels list from channelsJson for one category. It is called from the
     * response handler and from category clicks, and categories exist only after a response has
     * set channelsJson.
     */
    private void showChannels(Category category){
        // Cleared first, so a category with no matching channels shows an empty grid.
        channels.clear();
        try{
            // Channels sit at the top level of the response under tv_channel, and each one lists
            // its own categories.
            JSONArray chans = channelsJson.getJSONArray("tv_channel");
            for(int j=0;j<chans.length();j++){
                JSONObject tv_channel = chans.getJSONObject(j);

                Channel channel = new Channel();
                channel.setTitle(tv_channel.getString("caption"));
                channel.setChannelUrl(tv_channel.getString("streaming_url"));
                channel.setIconUrl(tv_channel.getString("icon_url"));
                channel.setType("channel");

                JSONArray catgs = tv_channel.getJSONArray("tv_categories");
                // a channel without a category is in none
                if (catgs.length() == 0) continue;
                // Only the first listed category counts, so a channel listed under several
                // categories appears only under its first.
                JSONObject tv_category = catgs.getJSONObject(0);

                channel.setCategoryId(tv_category.getString("tv_category_id"));

                // Ids are compared as strings, so "5" matches "5" but not "05".
                if(channel.getCategoryId().equals(category.getId())) channels.add(channel);

            }
            channelAdapter.notifyDataSetChanged();
            // Returns the grid to its first cell after switching category.
            channelsGrid.smoothScrollToPosition(0);
        }catch(JSONException e){
            // A JSON error stops filtering at the channel where it occurs.
            e.printStackTrace();
        }
    }

}
