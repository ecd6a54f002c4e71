/*
 * Lets the user pick a sender and a receiver region and asks the shipping fee API for an estimate.
 * Both creators put the region strings as extras; onCreate builds one SetExpressRegionHolder per
 * input, with region types 0 and 1, and pre-fills each from those extras. The search button's
 * listener calls search, which stops with a toast if either region id is empty and otherwise
 * enqueues ShippingFeeCallback.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalsaria.kongbase.api.ShippingFeeApi;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.SetExpressRegionHolder;

public class EstimateShippingFeeActivity extends BaseActivity {

    /**
     * With no receiver extra, getStringExtra returns null for EXTRA_RECEIVE_REGION, and that null
     * is passed to receiveHolder.setRegion as is.
     */
    public static Intent createIntent(Context context, String sendOutRegion) {
        Intent intent = new Intent(context, EstimateShippingFeeActivity.class);
        intent.putExtra(EXTRA_SEND_OUT_REGION, sendOutRegion);
        return intent;
    }

    public static Intent createIntentWithReceiver(Context context, String sendOutRegion, String receiveRegion) {
        Intent intent = new Intent(context, EstimateShippingFeeActivity.class);
        intent.putExtra(EXTRA_SEND_OUT_REGION, sendOutRegion);
        intent.putExtra(EXTRA_RECEIVE_REGION, receiveRegion);
        return intent;
    }

    protected View searchButton;

    protected SetExpressRegionHolder sendOutHolder, receiveHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_estimate_shipping_fee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_activity_estimate_shipping_fee));

        sendOutHolder = new SetExpressRegionHolder((View) findViewById(R.id.input_region_send_out));
        sendOutHolder.setRegionType(0);

        receiveHolder = new SetExpressRegionHolder((View) findViewById(R.id.input_region_receive));
        receiveHolder.setRegionType(1);

        searchButton = findViewById(R.id.button_search);
        searchButton.setOnClickListener(new ShippingFeeSearchClickListener(this));

        // Region ids for search come from the holders, not from these extras directly.
        sendOutHolder.setRegion(getIntent().getStringExtra(EXTRA_SEND_OUT_REGION));
        receiveHolder.setRegion(getIntent().getStringExtra(EXTRA_RECEIVE_REGION));
    }

    public static final String EXTRA_SEND_OUT_REGION = "send_out_region";
    public static final String EXTRA_RECEIVE_REGION = "receive_region";

    final void search() {
        String shipId = sendOutHolder.getRegionId();
        String receiverId = receiveHolder.getRegionId();

        // The sender is checked first, so with both regions empty only the shipper toast appears.
        if (TextUtils.isEmpty(shipId)) {
            Toast.makeText(this, R.string.toast_no_shipper_region, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(receiverId)) {
            Toast.makeText(this, R.string.toast_no_receiver_region, Toast.LENGTH_SHORT).show();
            return;
        }

        // The activity goes to ShippingFeeCallback twice, as the context and as a second argument;
        // each tap enqueues a new request.
        ShippingFeeApi.estimateFee(shipId, receiverId).enqueue(new ShippingFeeCallback(this, this));
    }


}
