/*
 * Handles the reply to unliking another user's gift by reusing LikeCallback.update with liked set
 * to false.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

class OtherUnlikeCallback extends LifecycleCallback<String> {
    private final OtherContactBarFragment fragment;

    OtherUnlikeCallback(OtherContactBarFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void success(String count) {
        // The server's reply sets the count and the user leaves the likers; then the bar redraws
        // and its listener, if one is set, is told.
        LikeCallback.update(fragment.gift, false, count);
        fragment.refreshLike();
        if (fragment.listener != null) {
            fragment.listener.onLikeChanged();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
