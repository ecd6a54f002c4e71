/*
 * Shows the details of one donation in a plain layout without a title. onCreate reads the donation
 * id as a string from the intent and places a DonationDetailFragment for that id in real_content.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.DonationDetailFragment;

public class ReadCharityEventThanksActivity extends BaseActivity {

    /**
     * Kept as a String, unlike the long id that the other donation screens read.
     */
    public String donationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearCurrentActivity();
        hideSoftInput();
    }

    @Override
    protected int getLayoutId() {
        // This layout differs from the common one the other screens use, and no title is set here.
        return R.layout.activity_plain;
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
        if(null != intent) {
            // getStringExtra returns null when the key is absent, and also when the value stored
            // under it is not a String.
            donationId = intent.getStringExtra("donationId");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput()
    {
        // Relies on donationId having been read already; in onCreate the read comes first.
        replaceFragment(R.id.real_content, DonationDetailFragment.newInstance(donationId));
    }
}
