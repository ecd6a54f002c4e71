/*
 * When tapped, builds a web-view URI for the help center page with the base router's helper and
 * opens it through UriRouter from the shipping fee screen.
 */
package com.jalsaria.kongkong.activity.payment;

import android.view.View;

import com.jalsaria.router.UriRouter;

/**
 * Opens the help center (how prepaid shipping works).
 */
class PrepayHelpListener implements View.OnClickListener {
    private final PayShippingFeeActivity activity;

    PrepayHelpListener(PayShippingFeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriRouter.open(activity, com.jalsaria.kongbase.route.UriRouter.webViewUri("http://m.app.example/help-center/"));
    }
}
