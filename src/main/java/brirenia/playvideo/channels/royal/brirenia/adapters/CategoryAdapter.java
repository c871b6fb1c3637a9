/*
 * Shows category titles in a list, with the selected category in white and the others in black.
 * Selection is held on each Category and set by the caller. The adapter only reads isSelected
 * while binding. A row passed back for reuse is rebound, and its title view is looked up again on
 * every bind.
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
import brirenia.playvideo.channels.royal.brirenia.model.Category;

public class CategoryAdapter extends BaseAdapter{

    ArrayList<Category> items;
    private static LayoutInflater inflater=null;
    /**
     * Holds only the title view of the most recently bound row, because getView overwrites it on
     * each call.
     */
    TextView titleView;
    public CategoryAdapter(Context c, ArrayList<Category> items) {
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


        Category item = items.get(position);
        View rowView = convertView;
        if(rowView == null) rowView = inflater.inflate(R.layout.adapter_category,null);
        titleView = rowView.findViewById(R.id.TV_title);

        titleView.setText( item.getTitle() );

        // Both colours are needed because a reused row keeps the colour that was set for its
        // previous category.
        if(item.isSelected()) titleView.setTextColor(Color.parseColor("#ffffff"));
        else titleView.setTextColor(Color.parseColor("#000000"));
        return rowView;

    }

}
