/*
 * Opens the credit guarantee screen from any fragment, so subclasses for other screens reuse it
 * unchanged.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.credit.CreditGuaranteeFragment;

/**
 * A credit guarantee tag explains the guarantee.
 */
class CommentCreditClickListener implements View.OnClickListener {
    private final Fragment fragment;

    CommentCreditClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The screen is always opened with has_credit_guarantee set to true, whichever view was
        // tapped.
        args.putBoolean("has_credit_guarantee", true);
        fragment.startActivity(ActionActivity.createIntent(v.getContext(), CreditGuaranteeFragment.class, args));
    }
}
