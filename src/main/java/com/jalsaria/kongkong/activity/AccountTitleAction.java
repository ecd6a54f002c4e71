/*
 * Handles the account screen's title-bar tap by routing to a web view for a fixed help page.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.router.UriRouter;

/**
 * The title bar's help: the help center.
 */
class AccountTitleAction implements View.OnClickListener {
    private final PersonalAccountActivity activity;

    AccountTitleAction(PersonalAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The two routers share the simple name UriRouter, so the kongbase one that builds the uri
        // is written out in full.
        UriRouter.open(activity, com.jalsaria.kongbase.route.UriRouter.webViewUri("http://m.app.example/help-center/"));
    }
}
