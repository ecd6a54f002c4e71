/*
 * Launches AddressListFragment inside ActionActivity and passes null rather than a bundle as its
 * arguments.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.AddressListFragment;

/**
 * Picks the address to send the gift to (the answer comes back as request 1).
 */
class ExpressLayoutClickListener implements View.OnClickListener {
    private final ApplyDonateActivity activity;

    ExpressLayoutClickListener(ApplyDonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This request code 1 belongs to ApplyDonateActivity, so it cannot clash with
        // FillExpressNumberActivity's own code 1.
        activity.startActivityForResult(ActionActivity.createIntent(activity, AddressListFragment.class, null), 1);
    }
}
