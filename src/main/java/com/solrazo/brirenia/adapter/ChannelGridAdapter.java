/*
 * Feeds a grid from the ChannelModel list passed in and holds that same list, so flags such as
 * isSelected or isFavorite changed on its items show once the grid is notified.
 */
package com.solrazo.brirenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrazo.brirenia.model.ChannelModel;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The TV screen's channel grid: each cell shows the name, the selection and the favourite mark.
 */
public class ChannelGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<ChannelModel> items;

    public ChannelGridAdapter(Context context, ArrayList<ChannelModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; each part below is set again, so nothing from its
        // previous channel stays.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_channel, parent, false);
        ChannelModel item = items.get(position);
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(item.channelName);
        view.setActivated(item.isSelected);
        // INVISIBLE rather than GONE keeps the mark's space in the cell whether or not it shows.
        view.findViewById(R.id.iv_favorite).setVisibility(item.isFavorite ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
