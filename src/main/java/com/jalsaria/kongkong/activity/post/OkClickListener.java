/*
 * Validates the address and weight on PrepayInfoActivity, then either returns them to the caller
 * or, in mode 1, asks ShippingFeeApi for a fee estimate. The estimate runs from the chosen
 * address's region to the region of the chosen application's address. Both outcomes of the
 * estimate lead to setCost, which opens PrepayCostActivity with the estimate, or with 0 when the
 * call fails.
 */
package com.jalsaria.kongkong.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.api.ShippingFeeApi;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * Needs an address and a weight (whole kilos). Mode 0 hands them back ("address", "weight"); mode
 * 1 estimates the fee from the address's region to the applicant's and goes on to set the cost
 * (request code 2); without an estimate the cost is typed in.
 */
class OkClickListener implements View.OnClickListener {
    private final PrepayInfoActivity activity;

    OkClickListener(PrepayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.weightInput.getText().toString();
        // An empty field counts as 0 and is refused below; text that is not a whole number makes
        // parseInt throw, so the field must only accept digits.
        final int weight = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        final Address address = activity.address;
        // Checks run in order, address first and then weight, so with neither set only the address
        // hint shows.
        if (address == null) {
            ToastHelper.show(activity, activity.getString(R.string.hint_set_address));
        } else if (weight <= 0) {
            // The message asks the user to fill in the item's weight.
            ToastHelper.show(activity, "请填写物品重量");
        } else if (activity.mode != 1) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("address", address).putExtra("weight", weight));
            activity.finish();
        } else {
            // chosenApplication must be non-null in mode 1; its address is taken as the
            // receiver's.
            final Application application = activity.chosenApplication;
            Address receiver = application.getAddress();
            activity.showLoading();
            // Missing regions are sent as null ids instead of blocking the estimate.
            ShippingFeeApi.estimateFee(address.getRegion() == null ? null : address.getRegion().getId(),
                    receiver == null || receiver.getRegion() == null ? null : receiver.getRegion().getId(), weight)
                    .enqueue(new LifecycleCallback<ShippingFeeApi.Fee>(activity) {
                        @Override
                        public void success(ShippingFeeApi.Fee fee) {
                            setCost(application, fee.getFee(), weight);
                        }

                        @Override
                        public void error(ErrorInfo error) {
                            // A failed estimate is not shown to the user; the flow goes on with 0.
                            setCost(application, 0, weight);
                        }
                    });
        }
    }

    private void setCost(Application application, int estimatedCost, int weight) {
        // Runs for both outcomes, because success and error both pass through here.
        activity.dismissProgress();
        // An application without an ad gives a null gift id.
        String giftId = application.getAd() == null ? null : application.getAd().getId();
        // activity.address is read again when the answer arrives, so a change made while waiting
        // is what gets sent.
        activity.startActivityForResult(PrepayCostActivity.createIntent(activity, giftId, application,
                estimatedCost, weight, activity.address.getId()), 2);
    }
}
