/*
 * Collects the shipping company and tracking number for a donation and submits them through
 * GiftApi. The sponsor, shown as recipient name, address and phone, and the donation id both come
 * from the launch intent, and the screen closes when the id is empty. The company is picked in
 * ChooseLogisticsCompanyFragment (request 1), and the number can be typed or scanned with
 * ScanActivity (request 2). Both results come back through onActivityResult into companyCode and
 * the input field, which the submit button checks. A hint dialog is shown on every onCreate.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Sponsor;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.ChooseLogisticsCompanyFragment;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.qrcode.scan.ScanActivity;
import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

public class FillExpressNumberDonateActivity extends BaseActivity {

    private Sponsor sponsor;
    private String donationId;
    /**
     * An empty string means no company has been chosen yet; submit refuses until request 1 sets
     * it.
     */
    private String companyCode = "";
    private TextView companyNameView;
    private EditText expressCodeInput;


    @Override
    protected void beforeSetContent() {
        // Read before the layout is set, so afterInit can use both values.
        sponsor = (Sponsor) getIntent().getSerializableExtra("arg_sponsor");
        donationId = getIntent().getStringExtra("arg_donation_id");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        findViewById(R.id.companyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = ActionActivity.createIntent(FillExpressNumberDonateActivity.this, ChooseLogisticsCompanyFragment.class, bundle);
                startActivityForResult(intent, 1);
            }
        });
        companyNameView = (TextView) findViewById(R.id.companyTextView);
        expressCodeInput = (EditText) findViewById(R.id.expressCodeEditText);
        TextView address = (TextView) findViewById(R.id.address);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tel = (TextView) findViewById(R.id.tel);
        // With a null sponsor the recipient fields keep their layout text.
        if (sponsor != null) {
            name.setText(sponsor.getName());
            address.setText(sponsor.getAddress());
            tel.setText(sponsor.getMobile());
        }

        if (TextUtils.isEmpty(donationId)) {
            // finish only schedules the close, so the listeners below are still attached.
            finish();
        }
        ((Button) findViewById(R.id.submitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String expressCode = expressCodeInput.getText().toString();
                if (TextUtils.isEmpty(companyCode)) {
                    Toast.makeText(FillExpressNumberDonateActivity.this, "请选择快递公司", Toast.LENGTH_LONG).show();
                    return;
                }
                // A number made only of whitespace is rejected, but a valid number is sent
                // untrimmed.
                if (TextUtils.isEmpty(expressCode) || TextUtils.isEmpty(expressCode.trim())) {
                    Toast.makeText(FillExpressNumberDonateActivity.this, "请填写快递单号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The loader shown here is dismissed in either the success callback or the error
                // callback.
                showLoading();
                submitExpressNumber(donationId, companyCode, expressCode);
            }
        });
        ((Button) findViewById(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.scanImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillExpressNumberDonateActivity.this, ScanActivity.class);
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * On success, posts EventUpdateDonationExpressJson with the donation id parsed to a long (for
     * example "12345" becomes 12345L) and the server JSON, so EventBus subscribers can update. It
     * then returns RESULT_OK and closes. A NullPointerException in that block shows a retry
     * message and keeps the screen open. Errors without a message only close the loader.
     */
    private void submitExpressNumber(final String donationId, String logisticsCode, String expressCode) {
        GiftApi.addExpressCode(donationId, logisticsCode, expressCode).enqueue(new LifecycleCallback<JsonElement>(this) {
            @Override
            public void success(JsonElement data) {
                handleResult(data);
            }

            public void handleResult(JsonElement data) {
                dismissProgress();
                try {
                    EventBus.getDefault().post(new Events.EventUpdateDonationExpressJson(Long.parseLong(donationId), data));
                    ToastHelper.show(FillExpressNumberDonateActivity.this, "填写快递单号成功！");
                    FillExpressNumberDonateActivity.this.setResult(RESULT_OK);
                    FillExpressNumberDonateActivity.this.finish();
                } catch (NullPointerException e) {
                    ToastHelper.show(FillExpressNumberDonateActivity.this, "请求失败，请稍后尝试");
                }

            }

            @Override
            public void error(ErrorInfo errorInfo) {
                dismissProgress();
                if (errorInfo != null && errorInfo.getMessage() != null)
                    ToastHelper.show(FillExpressNumberDonateActivity.this, errorInfo.getMessage());
            }

            @Override
            public void status(ErrorInfo errorInfo) {
                super.status(errorInfo);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_express_number_donate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the chosen company and the typed number stay as they
        // were.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                companyCode = data.getStringExtra("company_code");
                String companyName = data.getStringExtra("company_name");
                companyNameView.setText(companyName);
                break;
            case 2:
                String qrString = data.getStringExtra("qrcode");
                // The scanned text is placed in the field rather than submitted, so the user can
                // still edit it.
                expressCodeInput.setText(qrString);
                break;
            case 3:
                // Request 3 only closes the screen.
                finish();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown after super.onCreate, so it appears each time the activity is created, including
        // when the activity is recreated.
        DonateHintDialog dialog = new DonateHintDialog();
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Static, so the fragment manager can recreate it on its own. The close image and the OK
     * button both just dismiss it and do not affect the activity.
     */
    public static class DonateHintDialog extends DialogFragment{

        private View cancelView;
        private View okView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The dialog title must be removed before the content is inflated.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            return inflater.inflate(R.layout.dialog_fillnumber_donate_layout,container,false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            cancelView = view.findViewById(R.id.image_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DonateHintDialog.this.dismiss();
                }
            });
            okView = view.findViewById(R.id.button_ok);
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DonateHintDialog.this.dismiss();
                }
            });
        }
    }
}
