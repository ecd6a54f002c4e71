/*
 * Handles a tap on CelebrityVADActivity's cover: it sends the video-play tracking event, then
 * starts playback.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * A tap on the cover starts the video.
 */
class CoverClickListener implements View.OnClickListener {
    private final CelebrityVADActivity activity;

    CoverClickListener(CelebrityVADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sent on every tap before startPlayback runs; ActionClickListener starts playback without
        // sending this event.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.VIEWAD_CLICKPLAYVIDEO).send();
        activity.startPlayback();
    }
}
