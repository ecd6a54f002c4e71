/*
 * Shows the details of a single charity event. The event id is read from the launch intent in
 * onCreate, then the screen is titled and a CharityEventDetailFragment for that id is placed in
 * real_content; each resume also reports a page view.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.CharityEventDetailFragment;

public class CharityEventDetailActivity extends BaseActivity {    
    
    public String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read first, because the fragment is built from eventId in the next call.
        clearCurrentActivity();
        hideSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // This sits in onResume rather than onCreate, so a page view is sent again each time the
        // screen comes back to the foreground, not only when it is first created.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CHARITY_EVENT_DETAIL).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
        if(null != intent) {
            // Stays null when the extra is absent, and the fragment is then created with a null
            // id.
            eventId = intent.getStringExtra("eventId");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput()
    {
        setTitle(R.string.title_donate_detail);
        replaceFragment(R.id.real_content, CharityEventDetailFragment.newInstance(eventId));
    }
}
