/*
 * Fragment that shows a fixed estimated shipping cost beside the receiver's address and the gift
 * image. newInstance packs the address, image URL and estimate into arguments. The static inflate
 * builds the shared fragment_prepay_cost layout from such a bundle, and onCreateView hides the
 * input and free-delivery parts and fills in the fixed cost text.
 */
package com.jalsaria.kongkong.activity.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongkong.R;

/**
 * Shows the estimated shipping cost (yuan) that will be asked of the applicant.
 */
public class PrepayCostFixedFragment extends Fragment {

    public static PrepayCostFixedFragment newInstance(Address address, String bigImageUrl, int estimatedCost) {
        PrepayCostFixedFragment fragment = new PrepayCostFixedFragment();
        fragment.setArguments(arguments(address, bigImageUrl, estimatedCost));
        return fragment;
    }

    /**
     * The keys address, image and estimated_cost are the ones inflate and onCreateView read back;
     * the estimate is stored as given.
     */
    static Bundle arguments(Address address, String bigImageUrl, int estimatedCost) {
        Bundle args = new Bundle();
        args.putSerializable("address", address);
        args.putString("image", bigImageUrl);
        args.putInt("estimated_cost", estimatedCost);
        return args;
    }

    /**
     * The receiver's address and the gift's image, as both fragments show them.
     */
    static View inflate(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_prepay_cost, container, false);
        // A null address leaves the address text as the layout defines it.
        Address address = (Address) args.getSerializable("address");
        if (address != null) {
            ((TextView) view.findViewById(R.id.prepay_address)).setText(Html.fromHtml(inflater.getContext().getString(
                    R.string.address_prepay_info, address.getName(), address.getMobile(), address.getAddressDetail())));
        }
        // Glide loads whatever URL the bundle holds into the image view, using the inflater's
        // context.
        Glide.with(inflater.getContext()).load(args.getString("image")).into((ImageView) view.findViewById(R.id.prepay_image));
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments must be the bundle built by newInstance; a fragment created any other way
        // would have null arguments.
        View view = inflate(inflater, container, getArguments());
        view.findViewById(R.id.prepay_cost_input).setVisibility(View.GONE);
        // The fixed text joins a label with the number and a yuan suffix; e.g. 12 becomes
        // 预估运费：12元.
        view.findViewById(R.id.prepay_free_delivery).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.prepay_fixed_cost)).setText("预估运费：" + getArguments().getInt("estimated_cost") + "元");
        return view;
    }
}
