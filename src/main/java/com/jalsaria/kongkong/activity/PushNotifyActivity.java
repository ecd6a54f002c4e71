/*
 * Shows one switch for chat message alerts and keeps its state as a boolean in private shared
 * preferences. Both the file and the key are named chat_notify, and a missing value reads as on.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;

public class PushNotifyActivity extends BaseActivity {
    public static final String KEY_CHAT_NOTIFY = "chat_notify";
    ItemWithTextAndIcon chat;

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("消息提醒设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_notify;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        chat = (ItemWithTextAndIcon) findViewById(R.id.chat);
        boolean isChatChecked = getSharedPreferences(KEY_CHAT_NOTIFY, Context.MODE_PRIVATE).getBoolean(KEY_CHAT_NOTIFY, true);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // writes nothing back.
        chat.getSwRight().setChecked(isChatChecked);
        chat.getSwRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only when the switch differs from the stored value, which skips redundant
                // commits.
                if (getSharedPreferences(KEY_CHAT_NOTIFY, Context.MODE_PRIVATE).getBoolean(KEY_CHAT_NOTIFY, true) != isChecked) {
                    setChatSetting(isChecked);
                }
            }
        });
    }

    void setChatSetting(boolean isChecked) {
        // commit() writes synchronously on the calling thread, so the new value is stored by the
        // time this returns.
        getSharedPreferences(KEY_CHAT_NOTIFY, Context.MODE_PRIVATE).edit().putBoolean(KEY_CHAT_NOTIFY, isChecked).commit();
    }
}
