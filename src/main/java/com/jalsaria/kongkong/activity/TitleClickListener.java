/*
 * Forwards the back tap to PostActivity.confirmExit, which decides whether to ask or leave; the
 * listener stores nothing but the activity.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * The title bar's back button on the post screen: asks before leaving an unfinished post.
 */
class TitleClickListener implements View.OnClickListener {
    private final PostActivity activity;

    TitleClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
