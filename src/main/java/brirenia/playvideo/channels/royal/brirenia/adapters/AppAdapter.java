/*
 * Binds a list of AppInfo entries to grid or list rows, and each row shows an app's label and
 * icon. The adapter keeps the caller's list by reference, so entries added to it appear after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored in the row's tag, so the two
 * child-view lookups run only when a row is first inflated.
 */
package brirenia.playvideo.channels.royal.brirenia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.model.AppInfo;

public class AppAdapter extends BaseAdapter{

    ArrayList<AppInfo> items;
    /**
     * Static, so each new adapter replaces the inflater that every instance of this class uses.
     */
    private static LayoutInflater inflater=null;
    public AppAdapter(Context c,ArrayList<AppInfo> items) {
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
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    class ViewHolder{
        TextView title;
        ImageView icon;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so only a fresh row is inflated
        // and searched for its views.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.adapter_app,null);
            holder = new ViewHolder();

            holder.title = convertView.findViewById(R.id.TV_title);
            holder.icon = convertView.findViewById(R.id.IV_icon);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        AppInfo item = items.get(position);

       // Any exception while setting the label or icon is printed, and the row is still returned.
       try{
           holder.title.setText( item.getLabel());
           holder.icon.setImageDrawable( item.getIcon());
       }catch(Exception e){
           e.printStackTrace();
       }

        return convertView;

    }

}
