/*
 * Edits the user's signature and saves it to the server. The field is prefilled from the session
 * user's signature. A watcher warns once the half-width length reaches 30. The commit button sends
 * non-empty text through AuthApi.updateUserInfo under the "signature" key. A returned profile
 * replaces the session user and closes the screen; a null profile only shows a toast.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.tools.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class ModifySignActivity extends BaseActivity {
    private EditText signEditText;
    private TextView commitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个性签名");
        String sign = UserSession.getInstance().getUser().getSignature();
        // Prefills only when a non-empty signature exists and afterInit has already assigned
        // signEditText.
        if (null != sign && !TextUtils.isEmpty(sign) && null != signEditText) {
            signEditText.setText(sign);
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        signEditText = (EditText) findViewById(R.id.edit_sign);
        signEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured by Md5Util.getHalfWidthLength; at 30 or more the watcher only
                // warns and does not cut or block the text.
                int len = Md5Util.getHalfWidthLength(s);
                if (len >= 30) {
                    ToastHelper.show(ModifySignActivity.this, "字数超过限制");
                }
            }
        });
        // The commit button does not check length, so text past the warning threshold is still
        // sent.
        commitButton = (TextView) findViewById(R.id.commit_btn_sign);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sign = signEditText.getText().toString();
                // Empty text is ignored without feedback, so a signature cannot be cleared from
                // this screen.
                if (null != sign && !TextUtils.isEmpty(sign)) {
                    updateSign(sign);
                }
            }
        });
    }

    private void updateSign(String sign) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("signature", sign);
        AuthApi.updateUserInfo(params).enqueue(new LifecycleCallback(this) {

            @Override
            public void success(Object user) {
                handleUpdate((UserProfile) user);
            }

            public void handleUpdate(UserProfile profile) {
                dismissProgress();
                if (null != profile) {
                    UserSession.getInstance().setUser(profile);
                    Toast.makeText(ModifySignActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(ModifySignActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            // On failure only the indicator is dismissed; no message is shown and the screen stays
            // open.
            @Override
            public void error(ErrorInfo error) {
                dismissProgress();
            }
        });
    }
}
