/*
 * Handles the server's answer to a posted comment: success resets the comment screen's input state
 * and broadcasts an event, and failure only shows the message.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

/**
 * The comment is posted: the input empties and the gift's comment lists hear of it.
 */
class PostCommentCallback extends Callback<Comment> {
    private final CommentListActivity activity;

    PostCommentCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Comment comment) {
        activity.commentInput.setText("");
        // Clearing the prefix and target makes the next comment a plain one, not a reply.
        activity.replyPrefix = null;
        activity.replyTarget = null;
        activity.showMessageAndReset("评论成功");
        // The event carries the gift id so any screen listening for it can reload that gift's
        // comments.
        EventBus.getDefault().post(new Events.EventAddComment(activity.adId));
    }

    @Override
    public void error(ErrorInfo error) {
        // Unlike success, the typed text and reply state are not cleared here.
        activity.showMessageAndReset(error.getMessage());
    }
}
