/*
 * Handles the server's reply to deleting the user's own gift.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

import de.greenrobot.event.EventBus;

/**
 * A deleted gift leaves the lists, and its page closes.
 */
class DeleteCallback extends LifecycleCallback<String> {
    private final MyContactBarFragment fragment;

    DeleteCallback(MyContactBarFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void success(String result) {
        // The event goes out first so other screens can hide the gift, then the toast shows while
        // the activity still exists, and finally the activity closes.
        EventBus.getDefault().post(new Events.EventMakeGiftInvisible(fragment.gift.getId()));
        ToastHelper.show(fragment.getActivity(), "删除成功");
        fragment.getActivity().finish();
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
