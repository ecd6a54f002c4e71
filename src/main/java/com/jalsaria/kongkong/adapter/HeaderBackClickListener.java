/*
 * Click handler that finishes the Activity the clicked view belongs to. When the view's context is
 * not itself an Activity, the click does nothing.
 */
package com.jalsaria.kongkong.adapter;

import android.app.Activity;
import android.view.View;

/**
 * The back button in the topic list's header leaves the list.
 */
class HeaderBackClickListener implements View.OnClickListener {
    private final TopicListHeaderHolder holder;

    HeaderBackClickListener(TopicListHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).finish();
        }
    }
}
