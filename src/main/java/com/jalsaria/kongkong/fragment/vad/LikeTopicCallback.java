/*
 * Handles the reply to a topic like or unlike; one callback serves both because the reply body is
 * never read.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * The topic's page reloads the topic, with its new like state.
 */
class LikeTopicCallback extends LifecycleCallback<String> {
    private final ShareOrderSelfContactBarFragment fragment;

    LikeTopicCallback(ShareOrderSelfContactBarFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void success(String result) {
        // With no host callback set, a success changes nothing on screen.
        if (fragment.callback != null) {
            fragment.callback.onLikeChanged();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
