/*
 * Shows the credit guarantee page. The base fragment inflates the layout; this fragment sets the
 * title and fills the description text view.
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
 * What the credit guarantee is; with has_credit_guarantee false, also that the user has none yet.
 */
public class CreditGuaranteeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_guarantee;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle("信用担保");
        // Missing arguments, or a missing flag, count as having a guarantee, so the extra note is
        // added only when the flag is explicitly false.
        boolean has = getArguments() == null || getArguments().getBoolean("has_credit_guarantee", true);
        ((TextView) view.findViewById(R.id.desc)).setText(getString(R.string.credit_guarantee_info)
                + (has ? "" : "\n\n" + getString(R.string.credit_guarantee_none)));
        return view;
    }
}
