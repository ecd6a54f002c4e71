/*
 * Fragment for a user without a guarantee. It shares GuaranteeFragment's layout and bind helper
 * but shows the none text and a button that calls payDeposit.
 */
package com.jalsaria.kongkong.activity.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongkong.R;

/**
 * The user has no credit guarantee (none yet, or the deposit was redeemed); they may pay the
 * deposit to get one.
 */
public class RedeemFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.title_credit_status));
        // The label reads pay deposit; as in GuaranteeFragment, the host must be
        // CreditStatusActivity for the cast to succeed.
        GuaranteeFragment.bind(view, R.string.credit_status_none, "缴纳保证金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreditStatusActivity) getActivity()).presenter.payDeposit();
            }
        });
        return view;
    }
}
