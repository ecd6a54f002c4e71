/*
 * A posted task that hides TopicDetailActivity's list footer once there is nothing more to load.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * No more comments: the loading footer goes.
 */
class DisableLoadMoreRunnable implements Runnable {
    private final TopicDetailActivity activity;

    DisableLoadMoreRunnable(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The footer may not exist yet, so a null one is simply left alone.
        if (activity.footerView != null) {
            activity.footerView.setVisibility(View.GONE);
        }
    }
}
