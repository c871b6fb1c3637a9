/*
 * Fills grid cells for a list view from a SeriesModel list and draws each cell's background from
 * its isSelected flag; setSeries replaces the list and redraws. The two colour constants are
 * public, and SeasonAdapter reuses them, so seasons and series share one look.
 */
package com.solrazo.brirenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrazo.brirenia.model.SeriesModel;
import com.solrazo.brirenia.utils.PosterLoader;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * Grid cells of the series: poster and name, the selected series highlighted.
 */
public class SeriesAdapter extends BaseAdapter {
    /**
     * Both values carry the alpha byte FF, so the colours are fully opaque.
     */
    public static final int SELECTED_COLOR = 0xFF1565C0;
    public static final int COLOR = 0xFF303030;
    private Context context;
    private ArrayList<SeriesModel> series;

    public SeriesAdapter(Context context, ArrayList<SeriesModel> series) {
        this.context = context;
        this.series = series;
    }

    public void setSeries(ArrayList<SeriesModel> series) {
        this.series = series;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused; name, poster and background are all set again, so no part
        // keeps an earlier series.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_series, parent, false);
        }
        SeriesModel model = series.get(position);
        ((TextView) view.findViewById(R.id.tv_series_name)).setText(model.seriesName);
        PosterLoader.load(context, model.imageUrl, (ImageView) view.findViewById(R.id.iv_series_poster));
        view.setBackgroundColor(model.isSelected ? SELECTED_COLOR : COLOR);
        return view;
    }
}
