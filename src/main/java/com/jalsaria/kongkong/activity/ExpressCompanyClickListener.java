/*
 * Hosts ChooseLogisticsCompanyFragment in ActionActivity with an empty argument bundle and waits
 * for its result.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.ChooseLogisticsCompanyFragment;

/**
 * Opens the courier picker; its choice comes back under request code 1.
 */
class ExpressCompanyClickListener implements View.OnClickListener {
    private final FillExpressNumberActivity activity;

    ExpressCompanyClickListener(FillExpressNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // FillExpressNumberActivity must check for request code 1 to tell the courier pick apart
        // from the waybill scan, which uses 2.
        activity.startActivityForResult(ActionActivity.createIntent(activity, ChooseLogisticsCompanyFragment.class, new Bundle()), 1);
    }
}
