/*
 * Handles the server's reply to deleting the user's own share-order topic.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

import de.greenrobot.event.EventBus;

/**
 * A deleted topic leaves the lists, and its page closes.
 */
class DeleteTopicCallback extends LifecycleCallback<String> {
    private final ShareOrderSelfContactBarFragment fragment;
    private final String topicId;

    DeleteTopicCallback(ShareOrderSelfContactBarFragment fragment, String topicId) {
        super(fragment);
        this.fragment = fragment;
        this.topicId = topicId;
    }

    @Override
    public void success(String result) {
        // The same invisible event as for gifts is posted, carrying the topic id, so list screens
        // drop the topic; then the toast shows and the page closes.
        EventBus.getDefault().post(new Events.EventMakeGiftInvisible(topicId));
        ToastHelper.show(fragment.getActivity(), "删除成功");
        fragment.getActivity().finish();
    }

    @Override
    public void error(ErrorInfo error) {
        // On failure the page stays open and the server's message is shown.
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
