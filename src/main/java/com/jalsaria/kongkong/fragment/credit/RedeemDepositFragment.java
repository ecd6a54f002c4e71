/*
 * Shows the deposit redemption page in the same layout as the credit guarantee page, with its own
 * title and description.
 */
package com.jalsaria.kongkong.fragment.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongkong.R;

/**
 * How redeeming the deposit works; with has_credit_guarantee false, also that there is none to
 * redeem.
 */
public class RedeemDepositFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_guarantee;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle("赎回保证金");
        // Missing arguments or a missing flag default to true, so the no-guarantee note is
        // appended, after a blank line, only when has_credit_guarantee is explicitly false.
        boolean has = getArguments() == null || getArguments().getBoolean("has_credit_guarantee", true);
        ((TextView) view.findViewById(R.id.desc)).setText(getString(R.string.credit_redeem_info)
                + (has ? "" : "\n\n" + getString(R.string.credit_status_none)));
        return view;
    }
}
