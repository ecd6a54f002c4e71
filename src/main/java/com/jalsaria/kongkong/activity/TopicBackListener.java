/*
 * Forwards the back tap to PostTopicActivity.confirmExit, which decides whether to ask or leave;
 * the listener stores nothing but the activity.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * The title bar's back button on the topic screen: asks before leaving an unfinished topic.
 */
class TopicBackListener implements View.OnClickListener {
    private final PostTopicActivity activity;

    TopicBackListener(PostTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
