/*
 * Turns a tap on the search screen's city label into a tracked event and a route to that city's
 * listing.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.router.UriRouter;

/**
 * A tap on the located city lists the gifts of that city.
 */
class CityClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    CityClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickLocatedCity).send();
        // The city name is read from the label at tap time, so the route uses whatever city the
        // label shows then.
        UriRouter.open(activity, activity.buildCityListingUri(activity.cityTextView.getText().toString()));
    }
}
