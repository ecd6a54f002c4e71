/*
 * When tapped, builds a web-view URI for the help center page with the base router's helper and
 * opens it through UriRouter from the cost screen.
 */
package com.jalsaria.kongkong.activity.post;

import android.view.View;

import com.jalsaria.router.UriRouter;

/**
 * Opens the help center (how prepaid shipping works).
 */
class HelpClickListener implements View.OnClickListener {
    private final PrepayCostActivity activity;

    HelpClickListener(PrepayCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriRouter.open(activity, com.jalsaria.kongbase.route.UriRouter.webViewUri("http://m.app.example/help-center/"));
    }
}
