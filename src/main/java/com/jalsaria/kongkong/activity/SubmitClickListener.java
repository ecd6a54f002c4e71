/*
 * Forwards taps on the publish button to PostActivity.submitPost, which drives the rest of
 * posting.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * The post screen's publish button.
 */
class SubmitClickListener implements View.OnClickListener {
    private final PostActivity activity;

    SubmitClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPost();
    }
}
