/*
 * Rules screen for the quota whose two controls, the rule known button and the finish area, each
 * get their own click listener holding this activity.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;

public class PersonalCapacityRuleActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.personal_my_capacity_rule;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        findViewById(R.id.personal_fragement_rule_known_button)
            .setOnClickListener(new CapacityRuleKnownClickListener(this));
        findViewById(R.id.personal_rule_finish_rl)
            .setOnClickListener(new CapacityRuleFinishClickListener(this));
    }
}
