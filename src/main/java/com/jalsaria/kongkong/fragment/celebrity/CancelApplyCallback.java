/*
 * Handles the server's answer to withdrawing an application. Success toasts a notice, clears the
 * shown celebrity's applied flag and rebinds the bar from it. Failure toasts the server's message.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

class CancelApplyCallback extends LifecycleCallback<String> {
    private final ClbVADControlbarFragment fragment;

    CancelApplyCallback(ClbVADControlbarFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void success(String result) {
        ToastHelper.show(fragment.getActivity(), "已取消申请");
        fragment.celebrity.setHasApplied(false);
        fragment.bindCelebrity(fragment.celebrity);
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
