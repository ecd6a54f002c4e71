/*
 * Finishes CelebrityActivity on a tap, with no confirmation and no result set for the caller.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

/**
 * Leaves the celebrity pages.
 */
class BackClickListener implements View.OnClickListener {
    private final CelebrityActivity activity;

    BackClickListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
