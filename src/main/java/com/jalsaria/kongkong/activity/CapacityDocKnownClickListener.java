/*
 * Finishes the quota help activity on a tap, the same action as its finish listener, so either
 * button leaves the page.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Closes the page.
 */
class CapacityDocKnownClickListener implements View.OnClickListener {
    private final PersonalCapacityDocActivity activity;

    CapacityDocKnownClickListener(PersonalCapacityDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
