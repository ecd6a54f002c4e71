/*
 * Handles taps on the all-comments screen's rows. A row tap stores the reply target and prefix on
 * the activity and starts the input with the prefix. A like tap toggles the like through
 * CommentApi and then refreshes the list fragment in fragment_container. Liking needs a login;
 * otherwise the login screen opens.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;

import com.jalsaria.kongbase.api.CommentApi;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.comment.CommentListFragment;
import com.jalsaria.kongkong.viewholder.CommentActionListener;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * The comment rows' taps on the all-comments screen: a row starts a reply to its comment, the like
 * button likes it (or takes the like back) and the list reloads.
 */
class CommentListPresenter implements CommentActionListener {
    private final CommentListActivity activity;

    CommentListPresenter(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClicked(Comment comment) {
        // A comment with no user has no nick for the prefix, so the tap is ignored.
        if (comment.getUser() == null) {
            return;
        }
        // replyTarget and replyPrefix are set together, so they always describe the same comment.
        activity.replyTarget = comment;
        activity.replyPrefix = "回复" + comment.getUser().getNick() + "：";
        activity.commentInput.setText(activity.replyPrefix);
        // The cursor goes after the prefix, so typing continues the reply.
        activity.commentInput.setSelection(activity.replyPrefix.length());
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
                        // The fragment is looked up when the answer arrives, not at tap time, so
                        // the one in the container then is refreshed.
                        CommentListFragment list = (CommentListFragment) activity.getSupportFragmentManager()
                                .findFragmentById(R.id.fragment_container);
                        // Both checks are needed: the activity may be gone, or the container may
                        // hold no fragment.
                        if (isOwnerAlive() && list != null) {
                            list.refresh();
                        }
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        // An error only shows a toast; the list stays as it was.
                        ToastHelper.show(activity, error.getMessage());
                    }
                });
    }
}
