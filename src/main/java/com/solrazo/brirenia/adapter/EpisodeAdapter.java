/*
 * Binds each episode's name and poster into a row. On a click it reads the player preference and
 * starts the matching series player activity with that episode. The fragment given is only used to
 * reach its activity, which must be a SeriesActivity for the cast to hold.
 */
package com.solrazo.brirenia.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrazo.brirenia.activity.SeriesActivity;
import com.solrazo.brirenia.fragment.SeriesInfoFragment;
import com.solrazo.brirenia.model.EpisodeModel;
import com.solrazo.brirenia.players.SeriesExoPlayerActivity;
import com.solrazo.brirenia.players.SeriesMediaPlayerActivity;
import com.solrazo.brirenia.players.SeriesVlcPlayerActivity;
import com.solrazo.brirenia.utils.PosterLoader;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The episodes of one season; a picked episode opens the player chosen in the preferences.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {
    private SeriesInfoFragment fragment;
    private ArrayList<EpisodeModel> episodes;

    public EpisodeAdapter(SeriesInfoFragment fragment, ArrayList<EpisodeModel> episodes) {
        this.fragment = fragment;
        this.episodes = episodes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EpisodeModel episode = episodes.get(position);
        holder.nameView.setText(episode.episodeName);
        PosterLoader.load(holder.itemView.getContext(), episode.episodeImageUrl, holder.imageView);
        // The listener is set on each bind and captures that bind's episode, so a recycled row
        // plays the episode it now shows.
        holder.itemView.setOnClickListener(v -> {
            SeriesActivity activity = (SeriesActivity) fragment.getActivity();
            // 0 picks ExoPlayer and 1 picks VLC; any other value falls back to MediaPlayer.
            int playerType = activity.prefs.getInt(activity, activity.getString(R.string.pref_player), 0);
            Intent intent;
            // With no stored preference, the default here is 0, so ExoPlayer opens.
            if (playerType == 0)
                intent = new Intent(activity, SeriesExoPlayerActivity.class);
            else if (playerType == 1)
                intent = new Intent(activity, SeriesVlcPlayerActivity.class);
            else
                intent = new Intent(activity, SeriesMediaPlayerActivity.class);
            // Whichever player opens, the episode is passed under the same key "model".
            intent.putExtra("model", episode);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no episodes, so the adapter can be built before the episodes are
        // known.
        return episodes == null ? 0 : episodes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per row, so binding does not search the layout again.
         */
        ImageView imageView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_episode);
            nameView = itemView.findViewById(R.id.tv_episode_name);
        }
    }
}
