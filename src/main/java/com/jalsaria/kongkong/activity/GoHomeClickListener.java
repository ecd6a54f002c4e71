/*
 * The empty page's home button for TopicDetailActivity opens the home route first and then
 * finishes the topic screen, so back does not return to the empty page.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.router.UriRouter;

/**
 * The empty page's button: to the home page, leaving this one.
 */
class GoHomeClickListener implements View.OnClickListener {
    private final TopicDetailActivity activity;

    GoHomeClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriRouter.open(activity, LinkUriCodec.buildUri("home"));
        activity.finish();
    }
}
