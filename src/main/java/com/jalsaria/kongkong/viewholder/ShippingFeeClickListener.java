/*
 * Click handler for the shipping fee entry on a gift's detail page that starts
 * EstimateShippingFeeActivity with a region name.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongkong.activity.EstimateShippingFeeActivity;

/**
 * Estimates the shipping fee from the gift's region.
 */
class ShippingFeeClickListener implements View.OnClickListener {
    private final AdDetailGiftInfoHolder holder;
    /**
     * Set through setRegionName after construction and read on each click; if it was never set,
     * the activity gets null.
     */
    private String regionName;

    ShippingFeeClickListener(AdDetailGiftInfoHolder holder) {
        this.holder = holder;
    }

    void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(EstimateShippingFeeActivity.createIntent(v.getContext(), regionName));
    }
}
