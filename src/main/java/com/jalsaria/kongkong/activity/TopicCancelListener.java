/*
 * Adds nothing to CancelExitListener; it only narrows the accepted activity to PostTopicActivity.
 */
package com.jalsaria.kongkong.activity;

/**
 * The cancel button of the topic screen's leave dialog.
 */
class TopicCancelListener extends CancelExitListener {

    TopicCancelListener(PostTopicActivity activity, String text) {
        super(activity, text);
    }
}
