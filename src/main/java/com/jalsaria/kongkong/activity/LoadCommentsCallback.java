/*
 * Answers a comment page request for TopicDetailActivity and is tied to the owner passed to the
 * base callback.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Comments;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * The next page of comments goes after the shown ones.
 */
class LoadCommentsCallback extends LifecycleCallback<Comments> {
    final TopicDetailActivity activity;

    LoadCommentsCallback(Object owner, TopicDetailActivity activity) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void success(Comments comments) {
        // Answers that arrive after the owner is gone are dropped, so a closed screen gets no
        // append.
        if (isOwnerAlive()) {
            activity.appendComments(comments);
        }
    }

    @Override
    public void error(ErrorInfo error) {
        if (isOwnerAlive()) {
            // A failure still calls appendComments, with null, so the activity handles a failed
            // page through its usual append path.
            activity.appendComments(null);
        }
    }
}
