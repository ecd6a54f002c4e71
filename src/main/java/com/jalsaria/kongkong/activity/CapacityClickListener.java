/*
 * One click listener serves several views on the quota screen and tells them apart by view id.
 * Back closes the screen, help and rules start their pages, and the invite button opens the share
 * sheet.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongkong.R;
import com.jalsaria.share.ShareHelper;

/**
 * The quota screen's shared listener: back, the help page, the rules page, and inviting friends by
 * sharing the user's invite code.
 */
class CapacityClickListener implements View.OnClickListener {
    private final PersonalCapacityActivity activity;

    CapacityClickListener(PersonalCapacityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.personal_back_button_rl:
                activity.finish();
                break;
            case R.id.personal_capacity_help:
                activity.startActivity(new Intent(activity, PersonalCapacityDocActivity.class));
                break;
            case R.id.personal_capacity_rule_text:
                activity.startActivity(new Intent(activity, PersonalCapacityRuleActivity.class));
                break;
            case R.id.personal_capacity_visit_button:
                // The invite code is read from the shown text at tap time, so it is whatever that
                // view holds then; the empty strings, null and false go to ShareHelper as they
                // stand.
                ShareHelper.showShare(activity, "我的乐空空邀请码：" + activity.visitCodeText.getText(),
                        "填写邀请码，一起送出闲置", "", "", null, false);
                break;
        }
    }
}
