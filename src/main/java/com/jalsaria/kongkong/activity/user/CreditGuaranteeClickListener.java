/*
 * Opens CreditGuaranteeFragment through ActionActivity when the guarantee badge is tapped.
 */
package com.jalsaria.kongkong.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.credit.CreditGuaranteeFragment;

/**
 * The credit guarantee badge: what the guarantee is.
 */
class CreditGuaranteeClickListener implements View.OnClickListener {
    private final UserActivity activity;

    CreditGuaranteeClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // Tells the fragment that this user has the guarantee, because the badge is shown only
        // then.
        args.putBoolean("has_credit_guarantee", true);
        activity.startActivity(ActionActivity.createIntent(activity, CreditGuaranteeFragment.class, args));
    }
}
