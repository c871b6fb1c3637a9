/*
 * Holds two fragments from the layout: a menu of movie packages and an info panel laid over it. On
 * creation the panel is hidden and the catalogue is fetched, after which the stored packages go to
 * the menu. The menu asks back for a package's movies through getPackageMovies, a pick calls
 * showMovieInfo, and closeMovieInfo hides the panel again. The movie lists are BaseActivity's
 * static ones, so they outlive this screen.
 */
package com.solrazo.brirenia.activity;

import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.fragment.MovieInfoFragment;
import com.solrazo.brirenia.fragment.MovieMenuFragment;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.network.response.ApiResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The movie packages with their movies, and the details of the picked movie over them.
 */
public class MovieActivity extends BaseActivity {
    private MovieMenuFragment menuFragment;
    private MovieInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);

        // Both fragments must be looked up before closeMovieInfo, which uses their views.
        menuFragment = (MovieMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_movie_menu);
        infoFragment = (MovieInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_movie_info);
        closeMovieInfo();
        loadMovies();
    }

    /**
     * Asks the service for the catalogue; an answer with content replaces the stored lists, and
     * the screen then shows what is stored.
     */
    private void loadMovies() {
        showLoading();
        BrireNiaApp.getApi().getService().getMovies(deviceParams(activationCode)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse apiResponse = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP response, which leaves both
                // stored lists as they were.
                if (apiResponse != null) {
                    // An empty or missing list keeps the one stored before, so a sparse answer
                    // does not blank the menu.
                    if (apiResponse.moviePackages != null && !apiResponse.moviePackages.isEmpty()) {
                        moviePackages = apiResponse.moviePackages;
                    }
                    if (apiResponse.movies != null && !apiResponse.movies.isEmpty()) {
                        movies = apiResponse.movies;
                    }
                }
                hideLoading();
                dataLoaded = true;
                menuFragment.setPackages(moviePackages);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                hideLoading();
                // A failed request still shows whatever packages are stored, and dataLoaded keeps
                // its earlier value.
                setConnected(false);
                menuFragment.setPackages(moviePackages);
            }
        });
    }

    public ArrayList<MovieModel> getPackageMovies(int packageId) {
        ArrayList<MovieModel> packageMovies = new ArrayList<>();
        // Scans every movie on each call and returns a new list, empty when no movie has that id.
        // Example: movies in packages 3, 5, 3 give two movies for package 3.
        for (MovieModel movie : movies) {
            if (movie.packageId == packageId) {
                packageMovies.add(movie);
            }
        }
        return packageMovies;
    }

    public void showMovieInfo(MovieModel movie) {
        infoFragment.getView().setVisibility(View.VISIBLE);
        infoFragment.getView().requestFocus();
        infoFragment.showMovie(movie);
    }

    public void closeMovieInfo() {
        infoFragment.getView().setVisibility(View.GONE);
        menuFragment.getView().requestFocus();
    }
}
