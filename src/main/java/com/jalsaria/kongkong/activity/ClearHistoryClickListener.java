/*
 * Clears the search history on a tap. It tracks the tap, deletes the stored history, puts an empty
 * one in its place and refreshes the shown history.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.data.SearchHistory;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * Deletes the stored keywords and hides the history.
 */
class ClearHistoryClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CLEAR_HISTORY).send();
        // ensureSearchHistory runs first so searchHistory is set before delete is called on it.
        activity.ensureSearchHistory();
        activity.searchHistory.delete();
        // An empty SearchHistory replaces the deleted one, so later code still has an object to
        // use.
        activity.searchHistory = new SearchHistory(null);
        activity.showSearchHistory(null);
    }
}
