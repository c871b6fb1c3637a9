/*
 * Binds Channel entries to grid cells that show an icon, a title and a favourite mark. For each
 * cell it opens a FavoritesStore and asks whether a saved row matches the channel's title and
 * category. It then sets the mark's visibility and closes the store, so the mark reflects the
 * database at bind time. Icons load asynchronously through Picasso, and a fallback drawable covers
 * short or failing URLs. After favourites change, callers call notifyDataSetChanged to refresh the
 * marks.
 */
package brirenia.playvideo.channels.royal.brirenia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.database.FavoritesStore;
import brirenia.playvideo.channels.royal.brirenia.model.Channel;

public class ChannelAdapter extends BaseAdapter{

    ArrayList<Channel> items;
    private static LayoutInflater inflater=null;
    ImageView iconView;
    TextView titleView;
    ImageView favoriteIcon;
    private FavoritesStore favorites;
    public ChannelAdapter(Context c, ArrayList<Channel> items) {
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Channel item = items.get(position);

        // The store is created and opened for each bind and closed before getView returns, so no
        // connection outlives the call.
        favorites = new FavoritesStore(inflater.getContext());
        favorites.open();

        View rowView = convertView;
        if(rowView == null) rowView = inflater.inflate(R.layout.adapter_channel,null);
        iconView = rowView.findViewById(R.id.IV_icon);
        titleView = rowView.findViewById(R.id.TV_title);
        favoriteIcon = rowView.findViewById(R.id.IV_favorite);

        // A URL of length 0 or 1 never reaches the network, and the fallback image is loaded
        // directly instead.
        if(item.getIconUrl().length() > 1){
            // The placeholder shows while the icon loads, and the same drawable replaces it if the
            // load fails.
            Picasso.with(rowView.getContext()).load(item.getIconUrl()).placeholder(R.drawable.image_not_available).error(R.drawable.image_not_available).into(iconView);
        }else{
            Picasso.with(rowView.getContext()).load(R.drawable.image_not_available).into(iconView);
        }


        titleView.setText( item.getTitle() );

        // Visibility is set in both branches because a reused cell keeps its old mark. INVISIBLE
        // keeps the mark's space in the layout.
        if(favorites.findFavorite(item)!=null) favoriteIcon.setVisibility(View.VISIBLE);
        else favoriteIcon.setVisibility(View.INVISIBLE);

        favorites.close();
        return rowView;

    }

}
