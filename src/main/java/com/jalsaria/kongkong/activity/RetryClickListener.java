/*
 * Hides the error view and reloads, on either the topic screen or the gift screen, depending on
 * which constructor built the listener.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private ViewAdActivity activity;
    private TopicDetailActivity topicActivity;

    RetryClickListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    RetryClickListener(TopicDetailActivity topicActivity) {
        this.topicActivity = topicActivity;
    }

    @Override
    public void onClick(View v) {
        // Only one field is set, by the constructor used; the topic field is checked first.
        if (topicActivity != null) {
            topicActivity.errorView.setVisibility(View.GONE);
            topicActivity.loadTopic();
            return;
        }
        activity.errorView.setVisibility(View.GONE);
        activity.loadAd();
    }
}
