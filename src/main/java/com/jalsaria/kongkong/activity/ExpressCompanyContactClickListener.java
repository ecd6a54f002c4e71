/*
 * Routes to the courier contact list through UriRouter and does not finish the express number
 * screen, so back returns to the form.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.router.UriRouter;

/**
 * Opens the couriers' phone numbers (the "ExpressCompany" route).
 */
class ExpressCompanyContactClickListener implements View.OnClickListener {
    private final FillExpressNumberActivity activity;

    ExpressCompanyContactClickListener(FillExpressNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriRouter.open(activity, LinkUriCodec.buildUri("ExpressCompany"));
    }
}
