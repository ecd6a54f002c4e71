/*
 * A location listener for WriteThanksActivity that submits the words it was built with once a fix,
 * or null, arrives.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;

/**
 * Sends the thanks with the region where it is written (none without a fix).
 */
class LocationCallback2 implements LocationListener2 {
    private final WriteThanksActivity activity;
    private final String words;

    LocationCallback2(WriteThanksActivity activity, String words) {
        this.activity = activity;
        this.words = words;
    }

    @Override
    public void onLocation(BxLocation location) {
        // Without a fix, location keeps whatever value it had before, and the thanks is still
        // submitted.
        if (location != null) {
            activity.location = LocationCallback.regionIdOf(location);
        }
        activity.submitThanks(words);
    }
}
