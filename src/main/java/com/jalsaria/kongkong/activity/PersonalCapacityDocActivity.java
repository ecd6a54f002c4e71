/*
 * Help screen for the quota documentation whose two controls, the known button and the finish
 * area, each get their own click listener holding this activity.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;

public class PersonalCapacityDocActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.personal_my_capacity_doc;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        findViewById(R.id.personal_fragement_known_button)
            .setOnClickListener(new CapacityDocKnownClickListener(this));
        findViewById(R.id.personal_doc_finish_rl)
            .setOnClickListener(new CapacityDocFinishClickListener(this));
    }
}
