/*
 * Binds category titles for a menu layout, with colours the reverse of CategoryAdapter: the
 * selected title is black and the rest are white. The adapter reads each Category's selected flag
 * and never changes it. Callers set the flag and then call notifyDataSetChanged. Rows passed back
 * for reuse are rebound rather than inflated again.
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

public class MenuCategoryAdapter extends BaseAdapter{

    ArrayList<Category> items;
    private static LayoutInflater inflater=null;
    TextView titleView;
    public MenuCategoryAdapter(Context c, ArrayList<Category> items) {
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
        if(rowView == null) rowView = inflater.inflate(R.layout.adapter_menu_category, null);
        titleView = rowView.findViewById(R.id.TV_title);

        titleView.setText( item.getTitle() );

        // Both colours are set on every bind so that a reused row loses the colour of the category
        // it showed before.
        if(item.isSelected()) titleView.setTextColor(Color.parseColor("#000000"));
        else titleView.setTextColor(Color.parseColor("#ffffff"));
        return rowView;

    }

}
