/*
 * Shows the user's donation screen for one event. onCreate reads the event id from the intent,
 * then titles the screen and adds a rule icon to the right of the title bar that opens the charity
 * rules dialog. After that it installs a MyDonationFragment for the id in real_content; each
 * resume reports a page view.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.CharityEventDetailFragment.CharityRulesDialog;
import com.jalsaria.kongkong.framework.view.fragment.MyDonationFragment;

public class MyDonateActivity extends BaseActivity {

    public String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: hideSoftInput passes eventId to the fragment, so the id has to be read
        // first.
        clearCurrentActivity();
        hideSoftInput();
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
        if(null != intent) {
            // Null when the extra is missing, and then passed to the fragment as null.
            eventId = intent.getStringExtra("eventId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // A page view is sent on every resume, not only the first.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.MY_DONATION).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    private void hideSoftInput() {
        setTitle(R.string.label_title_donate);
        
        setRightIcon(R.mipmap.donate_rule_icon);
        
        // An anonymous listener delegates to showDonateRuleDialog, so each tap opens a fresh
        // dialog instance.
        setRightActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDonateRuleDialog();
            }
        });
        replaceFragment(R.id.real_content, MyDonationFragment.newInstance(eventId));
    }

    private void showDonateRuleDialog() {
        // A new dialog is made for every call and shown with an empty fragment tag, so it cannot
        // be looked up again later by tag.
        new CharityRulesDialog().show(getSupportFragmentManager(), "");
    }
}
