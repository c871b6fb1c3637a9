/*
 * Lists movie packages in a vertical RecyclerView inside MovieActivity and filters them from a
 * search field. Two lists are kept: allPackages holds the full set given to setPackages, and
 * packages is what the adapter shows. packages is cleared and refilled in place, so the adapter
 * keeps seeing the same object. A search asks the host for each package's movies and keeps a
 * package when any movie name contains the query. showPackage narrows the list to one package and
 * resetPackages restores them all. Both need setPackages to have run first.
 */
package com.solrazo.brirenia.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.solrazo.brirenia.activity.MovieActivity;
import com.solrazo.brirenia.adapter.MovieListAdapter;
import com.solrazo.brirenia.base.BaseFragment;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.model.MoviePackageModel;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

public class MovieMenuFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ArrayList<MoviePackageModel> packages;
    private MovieListAdapter adapter;
    private View rootView;
    private ArrayList<MovieModel> movies;
    private ArrayList<MoviePackageModel> allPackages;
    private AppCompatEditText searchField;

    /**
     * Receives a package's movie list from loadPackageMovies, which calls it synchronously on the
     * caller's thread.
     */
    public interface MovieResultCallback {
        void onResult(ArrayList<MovieModel> movies);
    }

    @Override
    protected void onLoad() {

    }

    /**
     * Caches the host's list in movies before handing it to the callback.
     */
    public void loadPackageMovies(int packageId, MovieResultCallback callback) {
        movies = ((MovieActivity) getActivity()).getPackageMovies(packageId);
        callback.onResult(movies);
    }

    public void showPackage(MoviePackageModel moviePackage) {
        packages.clear();
        packages.add(moviePackage);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the elements into two new lists, so filtering the shown list never drops entries from
     * the full set. A fresh adapter is attached on each call.
     */
    public void setPackages(ArrayList<MoviePackageModel> packages) {
        allPackages = new ArrayList<>();
        this.packages = new ArrayList<>();
        for (MoviePackageModel model : packages) {
            this.packages.add(model);
            allPackages.add(model);
        }
        adapter = new MovieListAdapter(this, this.packages);
        recyclerView.setAdapter(adapter);
        recyclerView.requestFocus();
    }

    public void setupSearch() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        searchField.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // An empty query restores every package.
                if (TextUtils.isEmpty(searchField.getText().toString())) {
                    packages.clear();
                    for (MoviePackageModel model : allPackages) {
                        packages.add(model);
                    }
                } else {
                    packages.clear();
                    for (MoviePackageModel model : allPackages) {
                        for (MovieModel movie : ((MovieActivity) getActivity()).getPackageMovies(model.packageId)) {
                            if (movie.movieName != null) {
                                // Case-insensitive substring match with only the query trimmed: "
                                // war " becomes "war" and matches a movie named "Star Wars".
                                if (movie.movieName.toLowerCase().contains(searchField.getText().toString().trim().toLowerCase())) {
                                    // A package can have many matching movies, so this check,
                                    // comparing packageId, keeps it from being added once per
                                    // match.
                                    boolean alreadyListed = false;
                                    for (MoviePackageModel m : packages) {
                                        if (m.packageId == model.packageId) {
                                            alreadyListed = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyListed)
                                        packages.add(model);
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Only the search action is reported as handled, so other editor actions keep
                // their default handling.
                handled = true;
            }
            return handled;
        });
    }

    public void bindViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view_channel_type);
        searchField = rootView.findViewById(R.id.et_search);
    }

    public void resetPackages() {
        packages.clear();
        for (MoviePackageModel model : allPackages) {
            packages.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie_menu, container, false);
        bindViews();
        setupSearch();
        return rootView;
    }
}
