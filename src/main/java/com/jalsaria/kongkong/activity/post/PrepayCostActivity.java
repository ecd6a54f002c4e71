/*
 * Collects a shipping cost to prepay for a gift application and submits it through AdApi. The cost
 * is either a fixed estimate passed in the intent or a value the user types into an input
 * fragment, and onCreate picks the fragment by whether the estimate is positive. Tapping commit
 * converts the cost to fen and enqueues a prepay call. When the typed cost is zero or less and
 * free delivery is chosen, it sends a shipping-type update instead.
 */
package com.jalsaria.kongkong.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrepayCostActivity extends BaseActivity implements View.OnClickListener {

    private Address address;
    private String bigImageUrl;
    private String applicationId;
    /**
     * Whole yuan from the intent; 0 or less means the user types the cost in.
     */
    private int estimatedCost;
    private Fragment costFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepay_cost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_prepay_info);

        setRightIcon(R.mipmap.ic_prepay_manual);
        setRightActionListener(new HelpClickListener(this));

        Button button = (Button)findViewById(R.id.button_commit);
        button.setOnClickListener(this);

        Serializable application = getIntent().getSerializableExtra("chosen_application");
        if (application != null && application instanceof Application) {
            Application app = (Application)application;
            applicationId = app.getId();
            if (app.getAd() != null) {
                bigImageUrl = app.getAd().getBigImage();
            }
            address = app.getAddress();
        }
        estimatedCost = getIntent().getIntExtra("estimated_cost", 0);

        // On a fresh start one fragment is added. After recreation the fragment manager has
        // already restored the fragment, so it is only looked up, which avoids a second copy and
        // keeps the typed input.
        if (savedInstanceState == null) {
            if (estimatedCost <= 0) {
                costFragment = PrepayCostInputFragment.newInstance(address, bigImageUrl);
            } else {
                costFragment = PrepayCostFixedFragment.newInstance(address, bigImageUrl, estimatedCost);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, costFragment)
                    .commit();
        } else {
            costFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    public void onClick(View v) {
        submitPayment();
    }

    public void submitPayment() {
        // These values are read from the intent at submit time rather than cached in onCreate.
        String giftId = getIntent().getStringExtra("gift_id");
        int weight = getIntent().getIntExtra("weight", 0);
        String addressId = getIntent().getStringExtra("shipper_address_id");

        int cost;
        boolean isFreeDelivery = false;
        if (estimatedCost > 0) {
            // Converts whole yuan to fen, so an estimate of 15 gives 1500. This path never sets
            // free delivery.
            cost = estimatedCost * 100;
        } else if (costFragment != null && costFragment instanceof PrepayCostInputFragment) {
            // The conversion truncates toward zero, so fractional fen are dropped. For example, 12.345
            // yuan gives 1234.
            cost = new BigDecimal(String.valueOf(((PrepayCostInputFragment)costFragment).getCostYuan()))
                    .movePointRight(2).intValue();
            isFreeDelivery = ((PrepayCostInputFragment)costFragment).isFreeDelivery();
        } else {
            // With no positive estimate and no input fragment, nothing is sent.
            return;
        }
        // A cost of zero or less is never prepaid. With free delivery it switches the shipping
        // type instead; otherwise the tap does nothing.
        if (cost <= 0) {
            if (isFreeDelivery) {
                AdApi.updateShippingType(giftId, applicationId, "2").enqueue(new ZeroCostCallback(this));
                // The loading indicator is shown after the request is enqueued, and
                // ZeroCostCallback receives this activity.
                showLoading();
            }
            return;
        }

        // Here cost is a positive amount in fen and weight is in whole kilos, as createIntent
        // describes.
        AdApi.prepayShippingCost(giftId, applicationId, addressId, weight, cost).enqueue(new CostCallback(this));
        showLoading();
    }

    /**
     * estimatedCost in yuan (0: the cost is typed in), weight in whole kilos.
     */
    public static Intent createIntent(Context context, String giftId, Application application,
                                      int estimatedCost, int weight, String shipperAddressId) {
        Intent intent = new Intent(context, PrepayCostActivity.class);
        intent.putExtra("gift_id", giftId);
        intent.putExtra("chosen_application", application);
        intent.putExtra("estimated_cost", estimatedCost);
        intent.putExtra("weight", weight);
        intent.putExtra("shipper_address_id", shipperAddressId);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Tracker.getInstance().buildPageView(PV.SET_EXPRESS_FEE).send();
    }
}
