/*
 * Sends any tap on its view to the ad screen's loadAd, so the gift is requested again.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Reloads the gift.
 */
class AdViewClickListener implements View.OnClickListener {
    private final ViewAdActivity activity;

    AdViewClickListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadAd();
    }
}
