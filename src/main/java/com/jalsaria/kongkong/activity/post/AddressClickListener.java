/*
 * Opens AddressListFragment inside an ActionActivity so the user can choose an address, passing
 * the current one in the arguments under the key selected.
 */
package com.jalsaria.kongkong.activity.post;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.AddressListFragment;

/**
 * Picks the shipping address from the user's addresses (request code 1, extra "result").
 */
class AddressClickListener implements View.OnClickListener {
    private final PrepayInfoActivity activity;

    AddressClickListener(PrepayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The current address can be null before the first pick, and it is passed as it is.
        args.putSerializable("selected", activity.address);
        // Request code 1 must match the code the activity handles when the result comes back.
        activity.startActivityForResult(ActionActivity.createIntent(activity, AddressListFragment.class, args), 1);
    }
}
