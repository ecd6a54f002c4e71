/*
 * Fragment shown when the user has a guarantee. It fills the shared credit status layout and wires
 * its single action button to the presenter's checkRedeem. Its static bind fills that layout's
 * text and button, and RedeemFragment reuses it.
 */
package com.jalsaria.kongkong.activity.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongkong.R;

/**
 * The user has a credit guarantee (their deposit is paid); they may ask to redeem the deposit.
 */
public class GuaranteeFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.title_credit_status));
        // The button label reads redeem deposit; the host must be CreditStatusActivity, or the
        // cast throws a ClassCastException at click time.
        bind(view, R.string.credit_status_guaranteed, "赎回保证金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreditStatusActivity) getActivity()).presenter.checkRedeem();
            }
        });
        return view;
    }

    /**
     * Expects a view inflated from fragment_credit_status; the text is a string resource id, while
     * the label is a literal.
     */
    static void bind(View view, int text, String action, View.OnClickListener listener) {
        ((android.widget.TextView) view.findViewById(R.id.credit_status_text)).setText(text);
        android.widget.TextView button = (android.widget.TextView) view.findViewById(R.id.credit_status_action);
        button.setText(action);
        // Replaces any earlier click listener on the button.
        button.setOnClickListener(listener);
    }
}
