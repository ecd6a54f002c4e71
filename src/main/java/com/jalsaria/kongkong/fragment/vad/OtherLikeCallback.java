/*
 * Handles the server's reply to liking another user's gift.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

class OtherLikeCallback extends LifecycleCallback<String> {
    private final OtherContactBarFragment fragment;
    private final String adId;

    OtherLikeCallback(OtherContactBarFragment fragment, String adId) {
        super(fragment);
        this.fragment = fragment;
        this.adId = adId;
    }

    @Override
    public void success(String count) {
        // The reply's count is not used; the like is applied locally only if the bar still shows
        // the gift the request was for, so a late reply for another gift changes nothing.
        if (fragment.gift != null && adId.equals(fragment.gift.getId())) {
            fragment.applyLikeLocally();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
