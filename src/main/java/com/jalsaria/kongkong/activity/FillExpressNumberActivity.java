/*
 * Screen for entering the express company and tracking number for an ad, showing the recipient
 * taken from the Application extra. beforeSetContent reads the application and the ad id,
 * accepting either the "ad_id" or "adId" key; afterInit fills the recipient views and closes the
 * screen when either is missing. A result on request code 1 sets the company code and name, a
 * result on request code 2 fills the number field, and submitExpress sends company code, number
 * and ad id to AdApi with ExpressNumberCallback.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;

public class FillExpressNumberActivity extends BaseActivity {
    private TextView companyView;
    EditText expressCodeInput;
    private Application application;
    String adId;
    /**
     * Stays empty until a result with request code 1 sets it.
     */
    String companyCode = "";



    @Override
    protected void beforeSetContent() {
        application = (Application) getIntent().getSerializableExtra("application");
        adId = getIntent().getStringExtra("ad_id");
        // Falls back to the "adId" key when "ad_id" is missing or empty.
        if (TextUtils.isEmpty(adId)) {
            adId = getIntent().getStringExtra("adId");
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        findViewById(R.id.companyLayout).setOnClickListener(new ExpressCompanyClickListener(this));
        companyView = (TextView) findViewById(R.id.companyTextView);
        expressCodeInput = (EditText) findViewById(R.id.expressCodeEditText);
        TextView addressView = (TextView) findViewById(R.id.address);
        TextView nameView = (TextView) findViewById(R.id.name);
        TextView telView = (TextView) findViewById(R.id.tel);
        if (application != null) {
            if (application.getAddress() != null) {
                nameView.setText(application.getAddress().getName());
                addressView.setText(application.getAddress().getAddressDetail());
                // Prefixing an empty string turns the mobile value into text whatever its type.
                telView.setText("" + application.getAddress().getMobile());
            }
        } else {
            // finish only schedules closing, so the rest of afterInit still runs and binds the
            // listeners.
            finish();
        }

        if (TextUtils.isEmpty(adId)) {
            finish();
        }

        ((Button) findViewById(R.id.submitButton)).setOnClickListener(new ExpressSubmitClickListener(this));
        ((Button) findViewById(R.id.nextButton)).setOnClickListener(new ExpressNextClickListener(this));
        findViewById(R.id.scanImageView).setOnClickListener(new ExpressScanClickListener(this));
        findViewById(R.id.companyContactView).setOnClickListener(new ExpressCompanyContactClickListener(this));
    }

    final void submitExpress(String companyCode, String expressCode, String adId) {
        AdApi.updateExpress(companyCode, expressCode, adId).enqueue(new ExpressNumberCallback(this, companyCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is used without a null check, so any OK result must carry an intent; a missing
        // "company_code" extra sets companyCode to null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                companyCode = data.getStringExtra("company_code");
                String companyName = data.getStringExtra("company_name");
                companyView.setText(companyName);
            } else if (requestCode == 2) {
                // A scan result replaces whatever number was typed before.
                String code = data.getStringExtra("qrcode");
                expressCodeInput.setText(code);
            }
        }
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("快递单号");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.DELIVERY).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_express_number;
    }
}
