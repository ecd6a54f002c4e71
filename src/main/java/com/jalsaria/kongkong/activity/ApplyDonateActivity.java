/*
 * Screen for applying for a gift: it shows the gift's first image, a delivery address and a reason
 * box, and hands the apply, express, prepay and fee buttons to separate listener classes that
 * receive this activity. createIntent packs the gift id, first image and region name as extras;
 * beforeSetContent reads the API type and address id, and onCreate reads the id and image before
 * initViews builds the views. The address field holds the chosen address, first the last used one
 * and later any result delivered with request code 1.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongbase.data.ResultWithExtra;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.network.callback.Callback;
import com.bumptech.glide.Glide;

public class ApplyDonateActivity extends BaseActivity {
    TextView nameView, phoneView, addressView;
    View expressInfo, expressLayout;
    TextView expressHint;
    String addressId;
    Button applyButton;
    EditText reasonInput;
    /**
     * Starts empty, but onCreate replaces it with the AD_ID extra, which is null when the intent
     * lacks that key.
     */
    String adId = "";
    BxImage itemImage;
    ImageView itemImageView;
    Address address;

    protected View prepayContainer;

    /**
     * Only the first image is passed, and only when the list is non-empty; the ADDRESS_ID extra
     * carries the region's name rather than an id.
     */
    public static Intent createIntent(Context context, Gift gift) {
        Intent intent = new Intent(context, ApplyDonateActivity.class);
        intent.putExtra(AD_ID, gift.getId());
        if (gift.getImages() != null && gift.getImages().size() > 0)
            intent.putExtra(AD_IMAGE, (java.io.Serializable) gift.getImages().get(0));
        if (gift.getRegion() != null) {
            intent.putExtra(ADDRESS_ID, gift.getRegion().getName());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请");
        Intent intent = getIntent();
        if (intent != null) {
            adId = intent.getStringExtra(AD_ID);
            itemImage = (BxImage) intent.getSerializableExtra(AD_IMAGE);
        }
        initViews();
    }

    public static final String AD_ID = "adId";
    public static final String AD_IMAGE = "adImg";
    public static final String ADDRESS_ID = "address_id";

    int apiType = 1;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Falls back to 1 when the intent has no api_type extra.
        apiType = getIntent()
                .getIntExtra("api_type", 1);
        // Holds whatever createIntent stored under ADDRESS_ID, which is the gift region's name.
        addressId = getIntent().getStringExtra(ADDRESS_ID);
    }

    private void initViews() {
        prepayContainer = findViewById(R.id.prepay_container);
        // The layout must contain prepay_container with both buttons inside it, or these lookups
        // throw NullPointerException.
        prepayContainer.findViewById(R.id.button_prepay_manual).setOnClickListener(new PrepayManualClickListener(this));
        prepayContainer.findViewById(R.id.button_estimate_shipping_fee).setOnClickListener(new EstimateShippingFeeClickListener(this));

        expressHint = (TextView) findViewById(R.id.express_hint);
        expressLayout = findViewById(R.id.express_layout);
        expressInfo = findViewById(R.id.express_info);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);
        addressView = (TextView) findViewById(R.id.address);
        reasonInput = (EditText) findViewById(R.id.reasonEditText);
        // Replaces any filters from the layout with a single ReasonLengthFilter given 1000 as its
        // limit.
        reasonInput.setFilters(new InputFilter[]{new ReasonLengthFilter(this, 1000)});
        itemImageView = (ImageView) findViewById(R.id.itemImg);
        // The image loads only when a BxImage extra was passed; otherwise the view keeps its
        // layout content.
        if (itemImage != null) {

            Glide.with(this).load(itemImage.getBig())
                    .into(itemImageView);
        }

        // load may return null, and a null address shows the empty-address hint instead of the
        // info block.
        LastUsedAddress lastAddress = new LastUsedAddress(null).load();
        showAddress(lastAddress == null ? null : lastAddress.getAddress());
        expressLayout.setOnClickListener(new ExpressLayoutClickListener(this));

        applyButton = (Button) findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new ApplyDonateClickListener(this));
    }

    /**
     * Built once when the activity object is constructed, so the same callback instance is reused
     * for every request.
     */
    Callback<ResultWithExtra<GeneralItem>> callback = new ApplyDonateCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.SEND_APPLICATION).send();

    }

    /**
     * Stores the address and toggles between hint and info views. The address text joins region
     * path and detail with no separator: path "X" and detail "Y" give "XY", and when both are null
     * the text is empty. Prefixing an empty string turns the mobile value into text whatever its
     * type.
     */
    private void showAddress(Address address) {
        this.address = address;
        if (this.address == null) {
            expressHint.setVisibility(View.VISIBLE);
            expressInfo.setVisibility(View.GONE);
        } else {
            expressHint.setVisibility(View.GONE);
            expressInfo.setVisibility(View.VISIBLE);
            TextViewUtil.setText(nameView, this.address.getName());
            TextViewUtil.setText(phoneView, "" + this.address.getMobile());
            String addr = "";
            if (this.address.getRegion() != null) {
                addr += this.address.getRegion().getFullPath();
            }
            if (this.address.getDetail() != null) {
                addr += this.address.getDetail();
            }
            TextViewUtil.setText(addressView, addr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled; a missing "result"
        // extra leaves the shown address unchanged.
        if (1 == requestCode && RESULT_OK == resultCode && null != data) {

            Address address = (Address) data.getSerializableExtra("result");
            if (null != address) {

                showAddress(address);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_donate;
    }

}
