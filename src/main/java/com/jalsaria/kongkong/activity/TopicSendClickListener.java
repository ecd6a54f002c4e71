/*
 * Runs the publish sequence for PostTopicActivity in a fixed order. It validates the input,
 * disables the button and shows loading. Then the work is handed to post2.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * The topic screen's send button: after the checks, uploads the local photos in the background,
 * then publishes the topic on the main thread.
 */
class TopicSendClickListener implements View.OnClickListener {
    private final PostTopicActivity activity;

    TopicSendClickListener(PostTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateInput()) {
            return;
        }
        // Disabled before any work starts, so repeated taps cannot send twice; TopicPostCallback
        // makes it clickable again on failure.
        activity.sendButton.setClickable(false);
        activity.showLoading();
        // Read on the main thread before the background step, because view contents should not be
        // read from another thread.
        final String content = activity.descEditText.getText().toString().trim();
        activity.post2(new Runnable() {
            @Override
            public void run() {
                final String ids = activity.uploadImages();
                // The ids returned by uploadImages go back to the main thread. There postTopic
                // sends them with the topic id, the content and the current region.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.postTopic(activity.topicId, content, activity.regionId, ids);
                    }
                });
            }
        });
    }
}
