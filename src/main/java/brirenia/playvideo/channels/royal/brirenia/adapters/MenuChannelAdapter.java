/*
 * Lists channels in a menu, each with a one-based number and a title, and draws the selected
 * channel's title in black and the others in white. The number comes from the row's position, not
 * from the channel, so it follows whatever order the caller's list has. Reused rows are rebound in
 * full.
 */
package brirenia.playvideo.channels.royal.brirenia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.model.Channel;

public class MenuChannelAdapter extends BaseAdapter{

    ArrayList<Channel> items;
    private static LayoutInflater inflater=null;
    TextView titleView;
    TextView numberView;
    public MenuChannelAdapter(Context c, ArrayList<Channel> items) {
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
        View rowView = convertView;
        if(rowView == null) rowView = inflater.inflate(R.layout.adapter_menu_channel, null);


        titleView = rowView.findViewById(R.id.TV_title);
        numberView = rowView.findViewById(R.id.TV_number);

        if(item.isSelected())titleView.setTextColor(Color.parseColor("#000000"));
        else titleView.setTextColor(Color.parseColor("#ffffff"));

        titleView.setText( item.getTitle() );
        // Position 0 shows "1" and position 4 shows "5". Joining with "" turns the int into text,
        // which matters because setText given a bare int treats it as a string resource id.
        numberView.setText("" + (position + 1) );

        return rowView;

    }

}
