/*
 * Hosts the donation posting screen. onCreate reads an optional DonationItem and a numeric
 * donation id from the intent, sets the title and a right-hand rules icon that opens the charity
 * rules dialog, and installs a PostDonateFragment given both values in real_content.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.CharityEventDetailFragment.CharityRulesDialog;
import com.jalsaria.kongkong.framework.view.fragment.PostDonateFragment;

public class PostDonateActivity extends BaseActivity {

    /**
     * Stays null unless the intent carried a serializable under the key edit_ad_info.
     */
    private DonationItem donation;
    private long donationId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearCurrentActivity();
        hideSoftInput();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
        if(null != intent) {
            // Casting a missing extra yields null rather than failing; a value of any other
            // serializable type would throw ClassCastException here.
            donation = (DonationItem) intent.getSerializableExtra("edit_ad_info");
            // Defaults to 0 when the extra is absent, so 0 reaches the fragment as the id.
            donationId = intent.getLongExtra("donationId", 0);
        }
    }

    private void hideSoftInput() {
        setTitle(R.string.label_title_donate);
        
        setRightIcon(R.mipmap.donate_rule_icon);
        setRightActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDonateRuleDialog();
            }
        });
        // Both values come from clearCurrentActivity, which onCreate calls before this method.
        replaceFragment(R.id.real_content, PostDonateFragment.newInstance(donationId, donation));
    }
    
    private void showDonateRuleDialog() {
        // Each tap builds a new dialog, shown with an empty tag.
        new CharityRulesDialog().show(getSupportFragmentManager(), "");
    }
}
