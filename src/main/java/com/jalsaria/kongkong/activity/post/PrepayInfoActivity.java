/*
 * Gathers a shipping address and a whole-number weight before a prepayment. The intent's mode
 * picks the wording and the weight source: mode 0 asks the user to fill the info in and reads the
 * weight from the intent, while mode 1 asks them to check it, reads the weight from the chosen
 * application's ad and labels the button as a next step. The last used address is loaded and shown
 * on start. onActivityResult replaces it with a newly returned address for request code 1, or
 * closes this screen with RESULT_OK for request code 2.
 */
package com.jalsaria.kongkong.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;

import java.io.Serializable;

public class PrepayInfoActivity extends BaseActivity {

    protected TextView descText;
    protected TextView addressText;
    protected TextView addressHintText;
    protected View addressContainer;
    protected EditText weightInput;
    protected Button okButton;
    /**
     * Only 0 and 1 are tested: 0 selects the fill wording and any other value the check wording,
     * while only 1 takes the weight from the application.
     */
    int mode;
    Application chosenApplication;
    /**
     * In this file it is assigned only through showAddress, which keeps it in step with the
     * address on screen.
     */
    Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepay_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_prepay_info);

        descText = (TextView)findViewById(R.id.desc);
        addressText = (TextView)findViewById(R.id.address);
        addressHintText = (TextView)findViewById(R.id.hint_set_address);
        addressContainer = findViewById(R.id.address_container);
        weightInput = (EditText)findViewById(R.id.weight);
        okButton = (Button)findViewById(R.id.button_ok);

        mode = getIntent().getIntExtra("mode", 0);
        String descFull = mode == 0 ?
                getString(R.string.desc_fill_prepay_info) : getString(R.string.desc_check_prepay_info);
        SpannableString sp = new SpannableString(descFull);
        // Colours only the first character of the description.
        sp.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.primary_color)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(sp);

        // With no saved record, or a record without an address, showAddress falls back to the
        // set-address hint.
        LastUsedAddress lastUsedAddress = new LastUsedAddress(null).load();
        Address address = lastUsedAddress == null ? null : lastUsedAddress.getAddress();
        showAddress(address);

        addressContainer.setOnClickListener(new AddressClickListener(this));

        int weight;
        if (mode == 1) {
            // The application is read from the intent only if it is not already set.
            if (chosenApplication == null) {
                chosenApplication = getChosenApplication();
            }
            // Falls back to 0 when there is no application or ad, and a weight of 0 leaves the
            // field empty below.
            weight = chosenApplication == null || chosenApplication.getAd() == null ? 0 : chosenApplication.getAd().getWeight();
        } else {
            weight = getIntent().getIntExtra("weight", 0);
        }
        // Only a positive weight pre-fills the field, so the field's hint still shows for 0.
        if (weight > 0) {
            weightInput.setText(String.valueOf(weight));
        }
        // Allows digits only, with no sign and no decimal point, so any weight typed in is a
        // non-negative whole number.
        weightInput.setKeyListener(DigitsKeyListener.getInstance(false, false));

        if (mode == 1) {
            okButton.setText(R.string.button_next_step);
        }
        okButton.setOnClickListener(new OkClickListener(PrepayInfoActivity.this));
    }

    private Application getChosenApplication() {
        Serializable application = getIntent().getSerializableExtra("chosen_application");
        if (application != null && application instanceof Application) {
            return (Application)application;
        }
        return null;
    }

    private void showAddress(Address address) {
        this.address = address;
        if (address == null) {
            addressHintText.setText(R.string.hint_set_address);
            addressText.setVisibility(View.GONE);
        } else {
            // The hint text is cleared while an address is shown.
            addressHintText.setText("");
            String split = getString(R.string.address_prepay_info,
                    address.getName(), address.getMobile(), address.getAddressDetail());
            addressText.setVisibility(View.VISIBLE);
            // The formatted resource string is parsed as HTML, so any markup in it is rendered.
            addressText.setText(Html.fromHtml(split));
        }
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            Address address = (Address)data.getSerializableExtra("result");
            // A null result keeps the address that is already shown.
            if (address != null) {
                showAddress(address);
            }
        } else if (requestCode == 2) {
            // Passes success on to this activity's caller and closes it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracked on every resume, including returns from the screens started for a result.
        Tracker.getInstance().buildPageView(PV.ADDRESS_AND_WEIGHT).send();
    }
}
