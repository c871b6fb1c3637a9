/*
 * Shows a series' poster, name and rating details, its seasons, and the episodes of one season,
 * inside SeriesActivity. setSeries is the entry point: it sets the name and poster and calls
 * loadRating. loadRating first empties the season list and shows the first season's episodes, then
 * fetches rating details by series name. bindRating copies the answer into the text views. When
 * the answer lists season details, bindRating also fills the season adapter, marks the first
 * season selected, and shows its episode count, air date and overview. The pending call is kept so
 * onDestroy can cancel it.
 */
package com.solrazo.brirenia.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.activity.SeriesActivity;
import com.solrazo.brirenia.adapter.EpisodeAdapter;
import com.solrazo.brirenia.adapter.SeasonAdapter;
import com.solrazo.brirenia.base.BaseFragment;
import com.solrazo.brirenia.model.SeasonDetailModel;
import com.solrazo.brirenia.model.SeasonModel;
import com.solrazo.brirenia.model.SeriesModel;
import com.solrazo.brirenia.model.SeriesRatingModel;
import com.solrazo.brirenia.utils.PosterLoader;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

public class SeriesInfoFragment extends BaseFragment implements View.OnClickListener {
    Call<SeriesRatingModel> ratingCall;
    private View rootView;
    private RecyclerView seasonList;
    private RecyclerView episodeList;
    private AppCompatImageButton closeButton;
    private AppCompatImageView posterView;
    private AppCompatTextView nameView;
    private AppCompatTextView imdbView;
    private AppCompatTextView plotView;
    private AppCompatTextView actorView;
    private AppCompatTextView castView;
    private AppCompatTextView episodeCountView;
    private AppCompatTextView airDateView;
    private AppCompatTextView overviewView;
    private SeasonAdapter seasonAdapter;
    /**
     * The last rating answer, null until one arrives.
     */
    private SeriesRatingModel rating;
    private SeriesModel series;

    @Override
    protected void onLoad() {

    }

    /**
     * Builds a request keyed "t"=SERIES and "n"=series name.
     */
    private void loadRating(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "SERIES");
        map.put("n", name);

        // Clearing the season list first keeps the previous series' seasons from showing while
        // this one loads.
        seasonAdapter.setSeasons(new ArrayList<SeasonDetailModel>());
        // Index 0 is read before any answer exists, so seasonArrayList must hold at least one
        // season or get(0) throws IndexOutOfBoundsException.
        showSeason(0);
        // showSeason hides the indicator, which stays until the rating answer
        showLoading();
        ratingCall = BrireNiaApp.getApi().getService().getSeriesRating(map);
        ratingCall.enqueue(new Callback<SeriesRatingModel>() {
            @Override
            public void onResponse(Call<SeriesRatingModel> call, Response<SeriesRatingModel> response) {
                // The indicator is hidden only inside this branch. A null body leaves the text
                // views as they were.
                if (response != null) {
                    rating = response.body();
                    if (rating != null) {
                        bindRating();
                    }
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<SeriesRatingModel> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Each missing or empty text falls back to a placeholder: "IMDb -" for the rating and "..."
     * for plot, genre and cast. The genre goes into actorView.
     */
    private void bindRating() {
        if (rating.rating == null || TextUtils.isEmpty(rating.rating)) {
            imdbView.setText("IMDb -");
        } else {
            imdbView.setText("IMDb " + rating.rating);
        }
        if (rating.plot == null || TextUtils.isEmpty(rating.plot))
            plotView.setText("...");
        else
            plotView.setText(rating.plot);
        if (rating.genre == null || TextUtils.isEmpty(rating.genre))
            actorView.setText("...");
        else
            actorView.setText(rating.genre);
        if (rating.cast == null || TextUtils.isEmpty(rating.cast))
            castView.setText("...");
        else
            castView.setText(rating.cast);

        // Season details come only from the answer. Without them, the season list stays empty as
        // loadRating left it.
        if (rating.seasonDetailList != null && rating.seasonDetailList.size() > 0) {
            ArrayList<SeasonDetailModel> details = new ArrayList<>();
            for (SeasonDetailModel m : rating.seasonDetailList) {
                // each detail is kept once, as long as the series has any season
                for (SeasonModel seasonModel : series.seasonArrayList) {
                    details.add(m);
                    break;
                }
            }
            if (details.size() > 0) {
                // The first detail is flagged selected before the adapter gets the list, and its
                // episode count, air date and overview are shown at once.
                details.get(0).isSelected = true;
                seasonAdapter.setSeasons(details);
                showSeasonDetail(details.get(0));
            }
        }
    }

    /**
     * position must lie within the series' own seasonArrayList. A new EpisodeAdapter is built for
     * each call, and the loading indicator is hidden.
     */
    public void showSeason(int position) {
        SeasonModel seasonModel = series.seasonArrayList.get(position);
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(this, seasonModel.episodeArrayList);
        episodeList.setAdapter(episodeAdapter);
        hideLoading();
    }

    /**
     * A null air date or overview shows "-". episodeCount is appended as is, so 10 becomes
     * "Episode Count : 10".
     */
    public void showSeasonDetail(SeasonDetailModel seasonModel) {
        episodeCountView.setText("Episode Count : " + seasonModel.episodeCount);
        if (seasonModel.airDate == null) {
            airDateView.setText("-");
        } else {
            airDateView.setText(seasonModel.airDate);
        }
        if (seasonModel.overview == null) {
            overviewView.setText("-");
        } else {
            overviewView.setText(seasonModel.overview);
        }
    }

    /**
     * Must run after onCreateView, because it writes to the bound views and loadRating uses the
     * adapter built in setupLists.
     */
    public void setSeries(SeriesModel seriesModel) {
        this.series = seriesModel;
        showLoading();
        nameView.setText(this.series.seriesName);

        PosterLoader.load(getActivity(), this.series.imageUrl, posterView);
        loadRating(seriesModel.seriesName);
    }

    public void setupLists() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        seasonList.setLayoutManager(layoutManager);
        seasonList.setHasFixedSize(true);
        closeButton.setOnClickListener(this);
        plotView.setMovementMethod(new ScrollingMovementMethod());
        castView.setMovementMethod(new ScrollingMovementMethod());
        overviewView.setMovementMethod(new ScrollingMovementMethod());
        // Starts empty, and loadRating and bindRating replace its contents through setSeasons.
        seasonAdapter = new SeasonAdapter(this, new ArrayList<>());
        seasonList.setAdapter(seasonAdapter);
        // Horizontal layout with reverseLayout set to true, so items are placed starting from the
        // end side.
        episodeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        episodeList.setHasFixedSize(true);
    }

    public void bindViews() {
        seasonList = rootView.findViewById(R.id.rv_seasons);
        episodeList = rootView.findViewById(R.id.rv_episodes);
        closeButton = rootView.findViewById(R.id.ib_close);
        posterView = rootView.findViewById(R.id.iv_poster);
        nameView = rootView.findViewById(R.id.tv_name);
        imdbView = rootView.findViewById(R.id.tv_imdb_rate);
        plotView = rootView.findViewById(R.id.tv_description);
        actorView = rootView.findViewById(R.id.tv_actor);
        castView = rootView.findViewById(R.id.tv_cast);
        episodeCountView = rootView.findViewById(R.id.tv_episode_count);
        airDateView = rootView.findViewById(R.id.tv_air_date);
        overviewView = rootView.findViewById(R.id.tv_overview);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeButton.getId()) {
            ((SeriesActivity) getActivity()).closeSeriesInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_info, container, false);
        bindViews();
        setupLists();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the rating request if enqueue was ever called.
        if (ratingCall != null && ratingCall.isExecuted())
            ratingCall.cancel();
    }
}
