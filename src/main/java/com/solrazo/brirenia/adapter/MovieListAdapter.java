/*
 * Turns each movie package into a row: the package name, then one inflated view per movie, with
 * the movies supplied by the fragment through loadPackageMovies. A tap on a movie view goes to the
 * activity's showMovieInfo, so the fragment must sit in a MovieActivity.
 */
package com.solrazo.brirenia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrazo.brirenia.activity.MovieActivity;
import com.solrazo.brirenia.fragment.MovieMenuFragment;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.model.MoviePackageModel;
import com.solrazo.brirenia.utils.PosterLoader;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * One row per movie package: its name and a strip of its movies; a picked movie opens its details.
 */
public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.ViewHolder> {
    private MovieMenuFragment fragment;
    private ArrayList<MoviePackageModel> packages;

    public MovieListAdapter(MovieMenuFragment fragment, ArrayList<MoviePackageModel> packages) {
        this.fragment = fragment;
        this.packages = packages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_package, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MoviePackageModel moviePackage = packages.get(position);
        holder.nameView.setText(moviePackage.packageName);
        // A recycled row still holds the movie views of its last package; clearing them first
        // stops two packages' movies mixing in one strip.
        holder.moviesLayout.removeAllViews();
        // The strip is filled only when the fragment calls back with the package's movies.
        fragment.loadPackageMovies(moviePackage.packageId, movies -> {
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            for (MovieModel movie : movies) {
                // Inflated against the strip to get its layout parameters, but attached only by
                // addView below.
                View movieView = inflater.inflate(R.layout.item_movie, holder.moviesLayout, false);
                ((TextView) movieView.findViewById(R.id.tv_movie_name)).setText(movie.movieName);
                PosterLoader.load(movieView.getContext(), movie.imgUrl, (ImageView) movieView.findViewById(R.id.iv_movie_poster));
                // The lambda captures this movie, so each view opens its own details.
                movieView.setOnClickListener(v -> ((MovieActivity) fragment.getActivity()).showMovieInfo(movie));
                holder.moviesLayout.addView(movieView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout moviesLayout;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_package_name);
            moviesLayout = itemView.findViewById(R.id.ll_movies);
        }
    }
}
