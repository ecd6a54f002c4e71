/*
 * Shows the list of charity events. It takes no arguments from the intent: onCreate titles the
 * screen and puts a CharityEventListFragment into real_content, and every resume reports a page
 * view.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.CharityEventListFragment;

public class CharityEventListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearCurrentActivity();
        hideSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // This fires on each resume, so returning to the list from another screen counts as a new
        // page view.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CHARITY_EVENT_LIST).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput()
    {
        setTitle(R.string.title_donate_list);
        // The list fragment is created without arguments, so it does not depend on anything passed
        // in the launch intent.
        replaceFragment(R.id.real_content, CharityEventListFragment.newInstance());
    }
}
