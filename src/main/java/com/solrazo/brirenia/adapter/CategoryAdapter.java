/*
 * Feeds a list view from the PackageModel list it is given and keeps that same list rather than a
 * copy, so changes made to it show after notifyDataSetChanged.
 */
package com.solrazo.brirenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrazo.brirenia.model.PackageModel;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The TV screen's categories (packages); the selected one is marked.
 */
public class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<PackageModel> items;

    public CategoryAdapter(Context context, ArrayList<PackageModel> items) {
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
        // The position doubles as the id, so an id changes when items move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_category, parent, false);
        PackageModel item = items.get(position);
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(item.packageName);
        // Set on every bind, so a recycled row never keeps the activated state of the item it
        // showed before.
        view.setActivated(item.isSelected);
        return view;
    }
}
