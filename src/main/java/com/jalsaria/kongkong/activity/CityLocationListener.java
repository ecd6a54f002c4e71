/*
 * Takes a location for the search screen and, when it has a city name, puts the name in the city
 * label and shows the city layout.
 */
package com.jalsaria.kongkong.activity;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;

/**
 * Shows the located city, whose gifts a tap lists; without a fix the city stays hidden.
 */
class CityLocationListener implements LocationListener2 {
    private final SearchActivity activity;

    CityLocationListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(BxLocation location) {
        // A null location, an empty city or a finishing screen leaves the layout as it was;
        // nothing here hides it.
        if (location != null && !TextUtils.isEmpty(location.getCity()) && !activity.isFinishing()) {
            activity.cityTextView.setText(location.getCity());
            activity.cityLayout.setVisibility(View.VISIBLE);
        }
    }
}
