/*
 * Handles taps on the suggested tag: it records the tap with the tag's title, then opens the tag's
 * action through UriRouter.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.router.UriRouter;

/**
 * A tap on the suggested tag opens the tag's action.
 */
class TagSuggestClickListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final String title;
    private final String action;

    TagSuggestClickListener(SearchActivity activity, String title, String action) {
        this.activity = activity;
        this.title = title;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickSuggestTag)
                .putString(TrackConfig.TrackMobile.Key.CONTENT, title).send();
        // action is a URI handed to UriRouter, so the screen that opens depends on its value.
        UriRouter.open(activity, action);
    }
}
