/*
 * Handles a full reload of a topic's comments. Instead of adding a page, it replaces the shown
 * comments through refreshComments.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Comments;
import com.jalsaria.network.ErrorInfo;

/**
 * The comments after a (pull) refresh or a new comment take the shown ones' place.
 */
class ReloadCommentsCallback extends LoadCommentsCallback {

    ReloadCommentsCallback(Object owner, TopicDetailActivity activity) {
        super(owner, activity);
    }

    @Override
    public void success(Comments comments) {
        // isOwnerAlive keeps the answer from reaching a page whose owner is gone.
        if (isOwnerAlive()) {
            activity.refreshComments(comments);
        }
    }

    @Override
    public void error(ErrorInfo error) {
        if (isOwnerAlive()) {
            // On failure, refreshComments receives null instead of a list.
            activity.refreshComments(null);
        }
    }
}
