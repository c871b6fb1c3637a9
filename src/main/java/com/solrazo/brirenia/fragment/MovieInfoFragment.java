/*
 * Shows a movie's poster, name and details beside play and trailer buttons, inside MovieActivity,
 * which getActivity() is cast to. onCreateView inflates the layout, binds the views, wires the
 * listeners and reads the chosen player type. The host then calls showMovie, which fills in the
 * name and poster. When the network is up, showMovie also fetches a rating record whose fields
 * replace the placeholder texts. The record is kept in a field so the trailer button can pass its
 * video URL on, and the pending call is kept so onDestroy can cancel it.
 */
package com.solrazo.brirenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.activity.MovieActivity;
import com.solrazo.brirenia.base.BaseFragment;
import com.solrazo.brirenia.utils.NetworkUtils;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.model.MovieRatingModel;
import com.solrazo.brirenia.players.MovieExoPlayerActivity;
import com.solrazo.brirenia.players.MovieMediaPlayerActivity;
import com.solrazo.brirenia.players.MovieVlcPlayerActivity;
import com.solrazo.brirenia.players.MovieYoutubeActivity;
import com.solrazo.brirenia.utils.PosterLoader;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

public class MovieInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    Call<MovieRatingModel> ratingCall;
    private View rootView;
    private AppCompatImageButton closeButton;
    private AppCompatImageView posterView;
    private AppCompatButton playButton;
    private AppCompatButton youtubeButton;
    private AppCompatTextView nameView;
    private AppCompatTextView releaseDateView;
    private AppCompatTextView imdbView;
    private AppCompatTextView directorView;
    private AppCompatTextView plotView;
    private AppCompatTextView actorView;
    private AppCompatTextView castView;
    /**
     * Null until a rating response arrives, and the trailer button refuses to start while it is
     * null.
     */
    private MovieRatingModel rating;
    private MovieModel movie;
    /**
     * Read from the player preference in onCreateView: 0 picks MovieExoPlayerActivity, 1 picks
     * MovieVlcPlayerActivity, and any other value picks MovieMediaPlayerActivity.
     */
    private int playerType;

    @Override
    protected void onLoad() {

    }

    /**
     * Posts a request keyed "t"=VOD and "n"=movie name and fills the detail views in the callback.
     * A missing or empty field shows "..." instead of a blank, or "IMDb -" for the vote.
     */
    private void loadRating(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "VOD");
        map.put("n", name);
        // The indicator is hidden on both response and failure, so it never stays up after the
        // call ends.
        showLoading();
        ratingCall = BrireNiaApp.getApi().getService().getMovieRating(map);
        ratingCall.enqueue(new Callback<MovieRatingModel>() {
            @Override
            public void onResponse(Call<MovieRatingModel> call, Response<MovieRatingModel> response) {
                hideLoading();
                // Only a response with a non-null body changes the views; otherwise they keep the
                // text they already had.
                if (response != null) {
                    rating = response.body();
                    if (rating != null) {

                        releaseDateView.setText(rating.releaseDate);
                        if (rating.voteAverage == null || TextUtils.isEmpty(rating.voteAverage)) {
                            imdbView.setText("IMDb -");
                        } else {
                            imdbView.setText("IMDb " + rating.voteAverage);
                        }
                        if (rating.plot == null || TextUtils.isEmpty(rating.plot))
                            plotView.setText("...");
                        else
                            plotView.setText(rating.plot);
                        if (rating.director == null || TextUtils.isEmpty(rating.director))
                            directorView.setText("...");
                        else
                            directorView.setText(rating.director);

                        if (rating.genre == null || TextUtils.isEmpty(rating.genre))
                            actorView.setText("...");
                        else
                            actorView.setText(rating.genre);

                        if (rating.cast == null || TextUtils.isEmpty(rating.cast))
                            castView.setText("...");
                        else
                            castView.setText(rating.cast);
                    }
                }
            }

            @Override
            public void onFailure(Call<MovieRatingModel> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * The views must already be bound, because this writes to them directly. The score is reset to
     * "-" so the previous movie's value does not show while the new one loads. When offline, only
     * the name and poster change.
     */
    public void showMovie(MovieModel movie) {

        this.movie = movie;
        PosterLoader.load(getActivity(), this.movie.imgUrl, posterView);
        nameView.setText(this.movie.movieName);
        imdbView.setText("-");
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
            loadRating(this.movie.movieName);
        }
    }

    public void setupListeners() {
        ((MovieActivity) getActivity()).prefs.getString(getActivity(), getString(R.string.pref_tmdb_key), "");
        playButton.requestFocus();
        // The movie model travels in the "model" extra, which putExtra accepts only because
        // MovieModel is serializable or parcelable.
        playButton.setOnClickListener(v -> {
            Intent intent;
            if (playerType == 0)
                intent = new Intent(getActivity(), MovieExoPlayerActivity.class);
            else if (playerType == 1)
                intent = new Intent(getActivity(), MovieVlcPlayerActivity.class);
            else
                intent = new Intent(getActivity(), MovieMediaPlayerActivity.class);
            intent.putExtra("model", movie);
            getActivity().startActivity(intent);
        });
        youtubeButton.setOnClickListener(v -> {
            // Needs both the rating, for its trailer URL, and the movie. Until the rating arrives,
            // a message is shown instead.
            if (rating != null && movie != null) {
                Intent intent = new Intent(getActivity(), MovieYoutubeActivity.class);
                intent.putExtra("url", rating.youtubeUrl);
                intent.putExtra("name", movie.movieName);
                getActivity().startActivity(intent);
            } else
                showMessage("something went wrong");
        });
        closeButton.setOnClickListener(this);

        // Lets long genre, cast and plot texts scroll inside their fixed-size views.
        actorView.setMovementMethod(new ScrollingMovementMethod());
        castView.setMovementMethod(new ScrollingMovementMethod());
        plotView.setMovementMethod(new ScrollingMovementMethod());
    }

    public void bindViews() {
        closeButton = rootView.findViewById(R.id.ib_close);
        posterView = rootView.findViewById(R.id.img_poster);
        playButton = rootView.findViewById(R.id.btn_play);
        youtubeButton = rootView.findViewById(R.id.btn_youtube);
        nameView = rootView.findViewById(R.id.tv_name);
        releaseDateView = rootView.findViewById(R.id.tv_release_date);
        imdbView = rootView.findViewById(R.id.txt_imdb_rate);
        directorView = rootView.findViewById(R.id.tv_director);
        plotView = rootView.findViewById(R.id.tv_description);
        actorView = rootView.findViewById(R.id.tv_actor);
        castView = rootView.findViewById(R.id.tv_cast);

    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, and closing is left to the host
        // activity.
        if (view.getId() == closeButton.getId()) {
            ((MovieActivity) getActivity()).closeMovieInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie_info, container, false);
        bindViews();
        // Runs after bindViews because it dereferences the bound buttons and text views.
        setupListeners();

        // Read after the listeners are set, which works because playerType is used only when the
        // play button is clicked.
        playerType = ((MovieActivity) getActivity()).prefs.getInt(getActivity(), getString(R.string.pref_player), 0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isExecuted turns true once enqueue has run, so this cancels the rating request if one
        // was ever sent.
        if (ratingCall != null && ratingCall.isExecuted())
            ratingCall.cancel();
    }
}
