/*
 * Sends a tracking event, typed "content", each time the post screen's description field gains
 * focus.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * Records that the user starts typing the description.
 */
class ContentFocusListener implements View.OnFocusChangeListener {
    private final PostActivity activity;

    ContentFocusListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus counts, and each gain sends again, so one visit may record several
        // events.
        if (hasFocus) {
            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.INPUT_POST_TEXT)
                    .putString(TrackConfig.TrackMobile.Key.TYPE, "content").send();
        }
    }
}
