/*
 * Adds nothing to ContentLengthFilter beyond requiring a PostTopicActivity and a maximum.
 */
package com.jalsaria.kongkong.activity;

/**
 * The topic text's length limit.
 */
class TopicContentLengthFilter extends ContentLengthFilter {

    TopicContentLengthFilter(PostTopicActivity activity, int max) {
        super(activity, max);
    }
}
