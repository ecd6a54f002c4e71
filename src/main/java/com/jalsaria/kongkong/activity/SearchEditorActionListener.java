/*
 * Turns the keyboard's action key into a search with the field's text, recorded as a search click.
 */
package com.jalsaria.kongkong.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * The keyboard's search key searches for the typed text.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action counts as a search whatever its actionId; returning true marks the
        // action as handled.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickSearch).send();
        activity.doSearch(v.getText().toString(), "keyboard");
        return true;
    }
}
