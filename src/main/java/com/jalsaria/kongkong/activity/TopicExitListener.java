/*
 * Adds nothing to ConfirmExitListener; it only narrows the accepted activity to PostTopicActivity.
 */
package com.jalsaria.kongkong.activity;

/**
 * The confirm button of the topic screen's leave dialog.
 */
class TopicExitListener extends ConfirmExitListener {

    TopicExitListener(PostTopicActivity activity, String text) {
        super(activity, text);
    }
}
