/*
 * Handles the server's reply to marking the user's gift as given.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

class GiveCallback extends LifecycleCallback<String> {
    private final MyContactBarFragment fragment;

    GiveCallback(MyContactBarFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void success(String result) {
        // On success a confirmation toast shows, the give button hides so it is not offered again,
        // and the host screen, if one is set, reloads the gift.
        ToastHelper.show(fragment.getActivity(), "已设为送出");
        fragment.hideAlreadyGaven();
        if (fragment.shareCallback != null) {
            fragment.shareCallback.onGiftChanged();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
