/*
 * Lets the user pick from their posted ads for a donation. onCreate reads the donation id and the
 * already selected ad ids from the intent, then sets the title and a right-hand rules icon that
 * opens the charity rules dialog. It then installs a SelectPostedAdsFragment built from both
 * values in real_content.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.CharityEventDetailFragment.CharityRulesDialog;
import com.jalsaria.kongkong.framework.view.fragment.SelectPostedAdsFragment;

public class SelectPostedAdsActivity extends BaseActivity {
    
    public long donationId;
    /**
     * The selected ids arrive as a single string; this class passes it on without parsing it.
     */
    private String selectedAdIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearCurrentActivity();
        hideSoftInput();
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
        if(null != intent) {
            // 0 when the intent has no donationId extra.
            donationId = intent.getLongExtra("donationId", 0);
            // Null when nothing was preselected, and passed on to the fragment as null.
            selectedAdIds = intent.getStringExtra("selected_adids");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    private void hideSoftInput() {
        setTitle(R.string.label_select_posted_ad);
        setRightIcon(R.mipmap.donate_rule_icon);
        setRightActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDonateRuleDialog();
            }
        });
        // Both arguments must be set before this runs, which the call order in onCreate
        // guarantees.
        replaceFragment(R.id.real_content, SelectPostedAdsFragment.newInstance(donationId, selectedAdIds));
    }

    private void showDonateRuleDialog() {
        // A new rules dialog is shown each time, with an empty fragment tag.
        new CharityRulesDialog().show(getSupportFragmentManager(), "");
    }
}
