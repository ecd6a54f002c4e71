/*
 * Builds the settings screen on top of PushNotifyActivity. The parent's afterInit runs first, then
 * two controls are added. The Wi-Fi images switch reads from and writes to PushConfig. The logout
 * row ends the UserSession and returns to the main screen.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;

/**
 * Settings (routes "setting" and "pushSetting"): the chat notification switch of
 * PushNotifyActivity, the switch that shows images only on Wi-Fi, and logout.
 */
public class SettingsActivity extends PushNotifyActivity {

    @Override
    protected void initBackButton() {
        super.initBackButton();
        // The title is set after the parent has set up the back button.
        setTitle("设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        CompoundButton imageOnlyWifi = ((ItemWithTextAndIcon) findViewById(R.id.image_only_wifi)).getSwRight();
        // The stored value is shown before the listener is attached, so this setChecked writes
        // nothing back.
        imageOnlyWifi.setChecked(PushConfig.isImageOnlyWifi());
        imageOnlyWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PushConfig.setImageOnlyWifi(isChecked, SettingsActivity.this);
            }
        });
        View logout = findViewById(R.id.logout);
        // Only a logged-in user is offered logout.
        logout.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.getInstance().logout();
                // back on the main screen, which then selects its first tab
                startActivity(new Intent(SettingsActivity.this, BxMainActivity.class));
                // finish closes the settings screen, so pressing back on the main screen does not
                // return here.
                finish();
            }
        });
    }
}
