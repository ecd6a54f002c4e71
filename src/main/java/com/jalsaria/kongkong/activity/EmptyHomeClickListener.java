/*
 * On the ad screen's empty state, this opens the home route through UriRouter and then finishes
 * the ad screen, so back does not lead to the empty page.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.router.UriRouter;

class EmptyHomeClickListener implements View.OnClickListener {
    private final ViewAdActivity activity;

    EmptyHomeClickListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriRouter.open(activity, LinkUriCodec.buildUri("home"));
        activity.finish();
    }
}
