/*
 * Handles the server's answer to an application for a celebrity gift. On success it marks the
 * fragment's shown celebrity as applied and rebinds the bar from it, then asks a hosting
 * CelebrityVADActivity to offer sharing. On failure it toasts the server's message.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.ResultWithExtra;
import com.jalsaria.kongkong.activity.celebrity.CelebrityVADActivity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * Applied: the button says so, and the page offers to share the gift.
 */
class ApplyCallback extends LifecycleCallback<ResultWithExtra<GeneralItem>> {
    private final ClbVADControlbarFragment fragment;
    private final String adId;

    ApplyCallback(ClbVADControlbarFragment fragment, String adId) {
        super(fragment);
        this.fragment = fragment;
        this.adId = adId;
    }

    @Override
    public void success(ResultWithExtra<GeneralItem> result) {
        // Only the celebrity still shown gets the flag, so if the page has since moved to another
        // gift, or shows none, its bar is left alone.
        if (fragment.celebrity != null && adId.equals(fragment.celebrity.getId())) {
            fragment.celebrity.setHasApplied(true);
            fragment.bindCelebrity(fragment.celebrity);
        }
        if (fragment.getActivity() instanceof CelebrityVADActivity) {
            ((CelebrityVADActivity) fragment.getActivity()).shareAfterSuccess();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
