/*
 * Handles taps on a topic's comment rows. A row tap sets up a reply through the activity's field,
 * the share-order bar and the input. A like tap toggles the like through CommentApi and then
 * reloads the comments from the first page. Liking needs a login; without one the login screen
 * opens instead.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;

import com.jalsaria.kongbase.api.CommentApi;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.viewholder.CommentActionListener;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * A topic's comment rows: a row starts a reply to its comment in the bar's input, the like button
 * likes it (or takes the like back) and the comments reload.
 */
class CommentItemListener implements CommentActionListener {
    private final TopicDetailActivity activity;

    CommentItemListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClicked(Comment comment) {
        // Without an author there is no nick for the prefix, and without the bar fragment the
        // reply target can't be set, so the tap does nothing.
        if (comment.getUser() == null || activity.shareOrderBarFragment == null) {
            return;
        }
        // For a user nicked X, the prefix is the reply word, then X and a full-width colon.
        String prefix = "回复" + comment.getUser().getNick() + "：";
        activity.replyComment = comment;
        activity.shareOrderBarFragment.setReplyTarget(comment, prefix);
        activity.commentInput.setText(prefix);
        // Putting the selection at the prefix's length puts the cursor after it, so typing follows
        // the prefix.
        activity.commentInput.setSelection(prefix.length());
        activity.commentInput.requestFocus();
    }

    @Override
    public void onLikeButtonClicked(Comment comment) {
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(activity, "请登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        (comment.isUserLike() ? CommentApi.unlike(comment.getId()) : CommentApi.like(comment.getId()))
                .enqueue(new LifecycleCallback<String>(activity) {
                    @Override
                    public void success(String result) {
                        // isOwnerAlive keeps a closed activity from reloading.
                        if (isOwnerAlive()) {
                            // Resetting pageIndex to 0 before requestComments makes the reload
                            // start from the first page.
                            activity.pageIndex = 0;
                            activity.requestComments(activity.topicId, true);
                        }
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        // An error only shows a toast; the comment's like state is not changed
                        // here.
                        ToastHelper.show(activity, error.getMessage());
                    }
                });
    }
}
