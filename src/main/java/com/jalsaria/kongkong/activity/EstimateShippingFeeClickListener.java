/*
 * Opens EstimateShippingFeeActivity with addressId and the region name of the chosen delivery
 * address as the receiver.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Estimates the fee from the gift's region (addressId holds its name) to the address shown.
 */
class EstimateShippingFeeClickListener implements View.OnClickListener {
    private final ApplyDonateActivity activity;

    EstimateShippingFeeClickListener(ApplyDonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When no address is chosen, or the address has no region, the receiver is null and the
        // fee screen gets no destination.
        String receiver = activity.address == null || activity.address.getRegion() == null ? null : activity.address.getRegion().getName();
        activity.startActivity(EstimateShippingFeeActivity.createIntentWithReceiver(activity, activity.addressId, receiver));
    }
}
