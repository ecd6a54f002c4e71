/*
 * Records a search click and starts a search with the field's current text.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * The title bar's 搜索 searches for the typed text.
 */
class SearchActionClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchActionClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickSearch).send();
        // The raw text goes to doSearch; "button" names the source, as "keyboard" and "history" do
        // in the other search listeners.
        activity.doSearch(activity.searchEditText.getText().toString(), "button");
    }
}
