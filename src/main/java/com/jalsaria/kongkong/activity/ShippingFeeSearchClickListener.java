/*
 * Forwards taps on the search button to EstimateShippingFeeActivity.search, which does the fee
 * lookup itself.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

class ShippingFeeSearchClickListener implements View.OnClickListener {
    private final EstimateShippingFeeActivity activity;

    ShippingFeeSearchClickListener(EstimateShippingFeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
