/*
 * Shows series in a grid inside SeriesActivity, flags the clicked one as selected, asks the host
 * to show its details, and filters the grid by name from a search field. The views and both lists
 * are built in onViewCreated, after the layout is inflated. setSeries replaces the shown list and
 * flags the entry at selectedIndex. On the first search, allSeries captures whatever is currently
 * shown, and every later search refills series from that copy.
 */
package com.solrazo.brirenia.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrazo.brirenia.activity.SeriesActivity;
import com.solrazo.brirenia.adapter.SeriesAdapter;
import com.solrazo.brirenia.base.BaseFragment;
import com.solrazo.brirenia.model.SeriesModel;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.R;

public class SeriesListFragment extends BaseFragment {

    private GridView gridView;
    private ArrayList<SeriesModel> series;
    private SeriesAdapter adapter;
    private View rootView;
    private AppCompatEditText searchField;
    private ArrayList<SeriesModel> allSeries;
    /**
     * The index in the shown list of the last clicked item. setSeries flags the entry at this
     * index, so a new list must be longer than this value.
     */
    private int selectedIndex = 0;

    public void setSeries(ArrayList<SeriesModel> series) {
        this.series.clear();
        this.series = series;
        this.series.get(selectedIndex).isSelected = true;
        adapter.setSeries(this.series);
        gridView.requestFocus();
    }

    public void setupListeners() {
        gridView.setSelector(R.drawable.drawable_movie_selector);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only one series is flagged selected at a time: the old flag is cleared before
                // the new one is set (after a search, in the full list the shown one came from).
                for (SeriesModel model : allSeries.isEmpty() ? series : allSeries) {
                    model.isSelected = false;
                }
                selectedIndex = position;
                // position indexes the shown list, which after a search is the filtered list
                // rather than allSeries.
                series.get(selectedIndex).isSelected = true;
                adapter.notifyDataSetChanged();
                ((SeriesActivity) getActivity()).showSeriesInfo(series.get(position));
            }
        });

        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // allSeries is filled only once, from the list shown at the first search, and
                // later setSeries calls do not update it.
                if (allSeries.size() == 0) {
                    for (SeriesModel model : series) {
                        allSeries.add(model);
                    }
                }
                if (TextUtils.isEmpty(searchField.getText().toString())) {
                    series.clear();
                    for (SeriesModel model : allSeries) {
                        series.add(model);
                    }
                } else {
                    series.clear();
                    for (SeriesModel model : allSeries) {
                        if (model.seriesName != null) {
                            // Case-insensitive substring match on the trimmed query, skipping
                            // series whose name is null.
                            if (model.seriesName.toLowerCase().contains(searchField.getText().toString().trim().toLowerCase())) {
                                series.add(model);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The search action is reported as handled, and any other action returns false for
                // default handling.
                return true;
            }
            return false;
        });
    }

    public void bindViews() {
        gridView = rootView.findViewById(R.id.gv_series);
        series = new ArrayList<>();
        // The adapter is built on this list, which the search clears and refills in place before
        // notifying the adapter.
        adapter = new SeriesAdapter(getActivity(), series);
        allSeries = new ArrayList<>();
        searchField = rootView.findViewById(R.id.et_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here rather than in onCreateView, and setupListeners runs after because
        // it needs them and the adapter.
        bindViews();
        setupListeners();
    }

    @Override
    protected void onLoad() {

    }
}
