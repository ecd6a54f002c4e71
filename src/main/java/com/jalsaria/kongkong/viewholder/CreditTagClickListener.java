/*
 * Click handler that opens CreditGuaranteeFragment inside ActionActivity, and works for any
 * RecyclerView holder.
 */
package com.jalsaria.kongkong.viewholder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.credit.CreditGuaranteeFragment;

/**
 * A user's credit guarantee tag explains the guarantee.
 */
class CreditTagClickListener implements View.OnClickListener {
    private final RecyclerView.ViewHolder holder;

    CreditTagClickListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The flag is always true here, and the row's user is never consulted.
        args.putBoolean("has_credit_guarantee", true);
        v.getContext().startActivity(ActionActivity.createIntent(v.getContext(), CreditGuaranteeFragment.class, args));
    }
}
