/*
 * Handles the reply to publishing a topic from PostTopicActivity; both outcomes close the progress
 * display first.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;

import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The published topic opens in its detail screen in place of this one; a refusal is shown and
 * the send button works again.
 */
class TopicPostCallback extends Callback<Topic> {
    private final PostTopicActivity activity;

    TopicPostCallback(PostTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Topic topic) {
        activity.dismissProgress();
        ToastHelper.show(activity, "发布成功");
        // The detail screen receives the new topic's id under the extra name topicId.
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("topicId", topic.getId());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        // TopicSendClickListener makes the button unclickable before sending; restoring it here
        // lets the user retry after reading the message.
        activity.sendButton.setClickable(true);
        ToastHelper.show(activity, error.getMessage());
    }
}
