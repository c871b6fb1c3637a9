/*
 * Shows season names in SeriesAdapter's two colours. A click leaves exactly one season selected,
 * then asks the fragment to show that season's episodes by position and its details by model.
 * setSeasons swaps in a new list and redraws every row.
 */
package com.solrazo.brirenia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrazo.brirenia.fragment.SeriesInfoFragment;
import com.solrazo.brirenia.model.SeasonDetailModel;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The seasons of the shown series; a picked season becomes the selected one and shows its episodes
 * and details.
 */
public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.ViewHolder> {
    private SeriesInfoFragment fragment;
    private ArrayList<SeasonDetailModel> seasons;

    public SeasonAdapter(SeriesInfoFragment fragment, ArrayList<SeasonDetailModel> seasons) {
        this.fragment = fragment;
        this.seasons = seasons;
    }

    /**
     * The list reference is kept, not copied.
     */
    public void setSeasons(ArrayList<SeasonDetailModel> seasons) {
        this.seasons = seasons;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SeasonDetailModel season = seasons.get(position);
        holder.nameView.setText(season.seasonName);
        // The background comes from the model's flag, so rebinding after notifyDataSetChanged
        // repaints both the old and the new selection.
        holder.nameView.setBackgroundColor(season.isSelected ? SeriesAdapter.SELECTED_COLOR : SeriesAdapter.COLOR);
        holder.nameView.setOnClickListener(v -> {
            // The position is read at click time, because the position from binding can be stale
            // once rows move.
            int picked = holder.getAdapterPosition();
            for (SeasonDetailModel model : seasons) {
                model.isSelected = false;
            }
            season.isSelected = true;
            // Every row is redrawn, because the previously selected row can be anywhere in the
            // list.
            notifyDataSetChanged();
            fragment.showSeason(picked);
            fragment.showSeasonDetail(season);
        });
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_season_name);
        }
    }
}
