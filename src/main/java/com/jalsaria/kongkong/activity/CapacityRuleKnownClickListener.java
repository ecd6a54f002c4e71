/*
 * Finishes the quota rules activity on a tap, the same action as its finish listener, so either
 * button leaves the page.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Closes the page.
 */
class CapacityRuleKnownClickListener implements View.OnClickListener {
    private final PersonalCapacityRuleActivity activity;

    CapacityRuleKnownClickListener(PersonalCapacityRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
