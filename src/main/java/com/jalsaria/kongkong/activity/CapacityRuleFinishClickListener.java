/*
 * Finishes the quota rules activity on any tap of its view; the page's other close listener does
 * exactly the same.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Closes the page.
 */
class CapacityRuleFinishClickListener implements View.OnClickListener {
    private final PersonalCapacityRuleActivity activity;

    CapacityRuleFinishClickListener(PersonalCapacityRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
