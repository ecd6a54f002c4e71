/*
 * Server answer to posting a comment from the topic's contact bar. Success toasts and clears the
 * reply target, so the next comment is not a reply. It then posts an EventAddComment with the
 * topic's id, which makes a CommentListFragment for that id reload. Failure toasts the server's
 * message.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

import de.greenrobot.event.EventBus;

/**
 * A comment or reply was posted on the topic: the reply target is cleared and the pages showing
 * the topic hear of it.
 */
class AddCommentCallback extends LifecycleCallback<Comment> {
    private final ShareOrderSelfContactBarFragment fragment;

    AddCommentCallback(ShareOrderSelfContactBarFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void success(Comment result) {
        ToastHelper.show(fragment.getActivity(), "评论成功");
        fragment.setReplyTarget(null, null);
        EventBus.getDefault().post(new Events.EventAddComment(fragment.topic.getId()));
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
