/*
 * Collects the shipping cost the giver types in yuan, plus a free-delivery choice. It reuses
 * PrepayCostFixedFragment's argument bundle and layout, but hides the fixed-cost row and reads its
 * own input and checkbox instead.
 */
package com.jalsaria.kongkong.activity.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongkong.R;

/**
 * The giver types the shipping cost in yuan, or leaves it to the receiver (free delivery for the
 * applicant: nothing to prepay).
 */
public class PrepayCostInputFragment extends Fragment {
    private EditText costInput;
    private CheckBox freeDeliveryView;

    public static PrepayCostInputFragment newInstance(Address address, String bigImageUrl) {
        PrepayCostInputFragment fragment = new PrepayCostInputFragment();
        // Builds the same arguments as the fixed-cost screen; the 0 goes into the fixed-cost slot,
        // whose row onCreateView hides.
        fragment.setArguments(PrepayCostFixedFragment.arguments(address, bigImageUrl, 0));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = PrepayCostFixedFragment.inflate(inflater, container, getArguments());
        // The fixed cost is hidden because here the giver types the cost into the input below.
        view.findViewById(R.id.prepay_fixed_cost).setVisibility(View.GONE);
        costInput = (EditText) view.findViewById(R.id.prepay_cost_input);
        freeDeliveryView = (CheckBox) view.findViewById(R.id.prepay_free_delivery);
        return view;
    }

    /**
     * 0 when the input is empty or no number.
     */
    public double getCostYuan() {
        // Call only after onCreateView, which sets costInput and freeDeliveryView. Surrounding
        // spaces are trimmed first, so " 12.5 " gives 12.5, while "" or "abc" throws and falls
        // back to 0.
        try {
            return Double.parseDouble(costInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the checkbox state only; it does not clear or change the typed cost.
     */
    public boolean isFreeDelivery() {
        return freeDeliveryView.isChecked();
    }
}
