/*
 * Click handler for one of the tags on a gift's detail page that logs a tracking event and then
 * routes to the tag's action.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.router.UriRouter;

/**
 * A tag of the gift opens the tag's link.
 */
class TagClickListener implements View.OnClickListener {
    private final AdDetailGiftInfoHolder holder;
    private final Gift.Tag tag;

    TagClickListener(AdDetailGiftInfoHolder holder, Gift.Tag tag) {
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The event is built and sent on every tap, before navigation starts.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.VIEW_AD_CLICK_AD_TAG).send();
        UriRouter.open(v.getContext(), tag.getAction());
    }
}
