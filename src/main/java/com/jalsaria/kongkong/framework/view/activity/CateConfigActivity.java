/*
 * Hosts a category picker screen. onCreate reads the data source URL and current category tag from
 * the launch intent, then sets the title and installs a CategoryPickerFragment built from those
 * two values into the real_content container.
 */
package com.jalsaria.kongkong.framework.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.CategoryPickerFragment;

public class CateConfigActivity extends BaseActivity {

    public String dataSourceUrl;

    public String cateTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before hideSoftInput, because that method builds the fragment from the
        // fields filled in here.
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
            // getStringExtra gives null for an absent key, and that null is passed on to the
            // fragment unchanged.
            dataSourceUrl = intent.getStringExtra("dataSourceUrl");
            cateTag = intent.getStringExtra("cateTag");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput()
    {
        setTitle(R.string.label_pick_cate);
        // The fragment gets whatever the intent carried, so a launch without extras produces a
        // picker with two null arguments.
        replaceFragment(R.id.real_content, CategoryPickerFragment.newInstance(dataSourceUrl, cateTag));
    }
}
