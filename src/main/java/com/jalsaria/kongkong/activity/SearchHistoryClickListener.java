/*
 * Handles taps on a stored keyword: it records which keyword was tapped, then runs the search
 * again with that label.
 */
package com.jalsaria.kongkong.activity;

import android.support.v7.widget.RecyclerView;

import com.jalsaria.kongbase.data.SearchSuggestion;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * A tap on a stored keyword searches for it again.
 */
class SearchHistoryClickListener extends BaseListAdapter.ItemEventListener<SearchSuggestion> {
    private final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, SearchSuggestion item) {
        // The label is tracked as the event's content before the search starts; "history" tells
        // doSearch where the search came from.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickHistoryKeyword)
                .putString(TrackConfig.TrackMobile.Key.CONTENT, item.getLabel()).send();
        activity.doSearch(item.getLabel(), "history");
    }
}
