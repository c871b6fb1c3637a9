/*
 * Holds two fragments from the layout: a list of series and an info panel over it. Creation hides
 * the panel and fetches the series into the static list shared through BaseActivity. Both the
 * answer and a failure end in showSeries, so the grid shows whatever is stored. A picked series
 * goes to showSeriesInfo, and closeSeriesInfo hides the panel and returns focus to the list.
 */
package com.solrazo.brirenia.activity;

import android.os.Bundle;
import android.view.View;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.fragment.SeriesInfoFragment;
import com.solrazo.brirenia.fragment.SeriesListFragment;
import com.solrazo.brirenia.model.SeriesModel;
import com.solrazo.brirenia.network.response.ApiResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * The grid of series, and the seasons and episodes of the picked one over it.
 */
public class SeriesActivity extends BaseActivity {
    private SeriesListFragment listFragment;
    private SeriesInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        listFragment = (SeriesListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_series_list);
        infoFragment = (SeriesInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_series_info);
        closeSeriesInfo();
        loadSeries();
    }

    /**
     * Asks the service for the series; an answer with content replaces the stored list, and the
     * screen then shows what is stored.
     */
    private void loadSeries() {
        showLoading();
        BrireNiaApp.getApi().getService().getSeries(deviceParams(activationCode)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse apiResponse = response.body();
                // A null body, as Retrofit gives for an unsuccessful HTTP response, or an empty
                // list keeps the series stored before.
                if (apiResponse != null && apiResponse.series != null && !apiResponse.series.isEmpty()) {
                    series = apiResponse.series;
                }
                hideLoading();
                dataLoaded = true;
                showSeries();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                hideLoading();
                // The failure path leaves dataLoaded at its earlier value.
                setConnected(false);
                showSeries();
            }
        });
    }

    private void showSeries() {
        // The fragment searches in the list it is given, so it gets a copy.
        if (!series.isEmpty()) {
            listFragment.setSeries(new ArrayList<>(series));
        }
    }

    public void showSeriesInfo(SeriesModel seriesModel) {
        // Focus moves to the panel so key input goes to it; closeSeriesInfo hands focus back to
        // the list.
        infoFragment.getView().setVisibility(View.VISIBLE);
        infoFragment.getView().requestFocus();
        infoFragment.setSeries(seriesModel);
    }

    public void closeSeriesInfo() {
        infoFragment.getView().setVisibility(View.GONE);
        listFragment.getView().requestFocus();
    }
}
