/*
 * Hosts a size picker screen. onCreate reads the data source URL and the current size tags from
 * the launch intent, then sets the title and installs a SizeSelectFragment built from those two
 * values in real_content.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.SizeSelectFragment;

public class SizeConfigActivity extends BaseActivity {

    public String dataSourceUrl;

    public String sizeTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before hideSoftInput, which builds the fragment from the fields read here.
        clearCurrentActivity();
        hideSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    private void clearCurrentActivity() {
        Intent intent = getIntent();
        if(null != intent) {
            // A missing extra leaves the field null, and it is handed to the fragment as null.
            dataSourceUrl = intent.getStringExtra("dataSourceUrl");
            sizeTags = intent.getStringExtra("sizeTags");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput()
    {
        setTitle(R.string.label_pick_size);
        // sizeTags is passed as a single string exactly as it arrived in the intent.
        replaceFragment(R.id.real_content, SizeSelectFragment.newInstance(dataSourceUrl, sizeTags));
    }
}
