/*
 * Click listener for the like button. A tap sends one like request for the celebrity captured at
 * construction, and only the server's success updates the bar, through the fragment. A failure
 * shows the server's message.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import android.view.View;

import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * Likes the celebrity's gift once; the bar shows it when the server has it.
 */
class LikeClickListener implements View.OnClickListener {
    private final ClbVADControlbarFragment fragment;
    private final Celebrity celebrity;

    LikeClickListener(ClbVADControlbarFragment fragment, Celebrity celebrity) {
        this.fragment = fragment;
        this.celebrity = celebrity;
    }

    @Override
    public void onClick(View v) {
        // A celebrity already liked sends no request, so repeated taps cost nothing. The flag is
        // read from the object passed in, not from the fragment.
        if (celebrity.isUserLiked()) {
            return;
        }
        GiftApi.like(celebrity.getId()).enqueue(new LifecycleCallback<String>(fragment) {
            @Override
            public void success(String count) {
                fragment.like();
            }

            @Override
            public void error(ErrorInfo error) {
                ToastHelper.show(fragment.getActivity(), error.getMessage());
            }
        });
    }
}
