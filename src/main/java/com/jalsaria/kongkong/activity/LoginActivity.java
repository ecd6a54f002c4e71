/*
 * Drives sign-in from a screen with a WeChat button, a phone-number button and an agreement
 * checkbox. The WeChat path gets a code from WxLogin and sends it to AuthApi.wechatLogin. If the
 * returned user flags a nickname setup, it goes to SetNickNameActivity; otherwise it stores the
 * session, disconnects IM, uploads device info and posts a login event. The phone path opens
 * ModifyMobileActivity in login mode and closes this screen when that returns RESULT_OK with data.
 * A loading indicator is shown before each async step and dismissed in each callback and on every
 * resume.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.bindMobile.AgreementHelper;
import com.jalsaria.kongkong.activity.bindMobile.ModifyMobileActivity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.wxapi.WxLogin;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
    CheckBox agreementCheckBox;
    TextView agreementText;
    RelativeLayout loginButton;
    /**
     * Request code shared by startActivityForResult and onActivityResult, so only the phone-login
     * result can close this screen.
     */
    private static int loginRequestCode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // Kept as a field because initAgreement, called at the end of afterInit, toggles its
        // enabled state; this lookup must run before that call.
        loginButton = (RelativeLayout) findViewById(R.id.login_button);
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed in both WxLogin callbacks below, and also by onResume whenever the
                    // screen comes back to the foreground.
                    showLoading();
                    WxLogin.login(LoginActivity.this, new WxLogin.LoginCallback() {
                        @Override
                        public void onSuccess(String code) {
                            dismissProgress();
                            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.WECHAT_LOGIN).send();
                            ToastHelper.show(LoginActivity.this, "登录成功");
                            // Hands the code to the server exchange, which shows the indicator
                            // again until the server answers.
                            loginWithCode(code);
                        }

                        @Override
                        public void onError(String reason) {
                            dismissProgress();
                            // The failure reason is both tracked under FAIL_REASON and shown to
                            // the user unchanged.
                            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.WECHAT_LOGIN)
                                .putString(TrackConfig.TrackMobile.Key.FAIL_REASON, reason).send();
                            ToastHelper.show(LoginActivity.this, reason);
                        }
                    });
                }
            });
        }

        ImageView cancel = (ImageView) findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }



        RelativeLayout loginMobile = (RelativeLayout) findViewById(R.id.login_mobile);
        if (loginMobile != null) {
            loginMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, ModifyMobileActivity.class);
                    // The boolean extra opens ModifyMobileActivity in login mode; its result
                    // returns under loginRequestCode.
                    intent.putExtra(ModifyMobileActivity.LOGIN_MOBILE_EXTRA, true);
                    startActivityForResult(intent, loginRequestCode);
                }
            });
        }
        initAgreement();
    }

    private void initAgreement() {
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
        agreementText = (TextView) findViewById(R.id.agreement_text);
        // The box starts checked, so the WeChat button starts enabled; unchecking it disables the
        // button until it is checked again.
        agreementCheckBox.setChecked(true);
        AgreementHelper.applyAgreementText(agreementText, LoginActivity.this,
                getResources().getString(R.string.agreement_text_prefix_login_weixin));
        loginButton.setEnabled(agreementCheckBox.isChecked());
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginButton.setEnabled(agreementCheckBox.isChecked());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissProgress();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.LOGIN).send();
    }

    @Override
    protected void onActivityResult(int requestCode, int
            resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginRequestCode == requestCode) {
            // Both RESULT_OK and a non-null data Intent are required; a cancelled or data-less
            // result leaves this screen open.
            if (RESULT_OK == resultCode && null != data) {
                finish();
            }
        }
    }

    private void loginWithCode(String code) {
        showLoading();
        AuthApi.wechatLogin(code).enqueue(new Callback() {

            @Override
            public void success(Object user) {
                handleLogin((UserWithToken) user);
            }

            public void handleLogin(UserWithToken userWithToken) {
                dismissProgress();
                // A non-empty needSetupNick diverts to the nickname screen with the whole
                // userWithToken, and the session is not updated in that branch.
                if (userWithToken.getUser() != null && !TextUtils.isEmpty(userWithToken.getUser().getNeedSetupNick())) {
                    Intent intent = new Intent(LoginActivity.this, SetNickNameActivity.class);
                    intent.putExtra("userWithToken", userWithToken);
                    startActivity(intent);
                } else {
                    // The session is updated first, so anything reacting to EventLogin can already
                    // read the new user from UserSession.
                    UserSession.getInstance().updateSession(userWithToken);
                    IMManager.getInstance().disconnect();
                    MobileApi.updateDeviceInfoFromContext(LoginActivity.this);
                    EventBus.getDefault().post(new Events.EventLogin());
                }
                // Both branches report RESULT_OK and close, even when nickname setup is still
                // pending.
                LoginActivity.this.setResult(RESULT_OK);
                LoginActivity.this.finish();
            }
            
            @Override
            public void error(ErrorInfo error) {
                dismissProgress();
                // The user sees only a fixed retry toast; the server message, if any, goes to the
                // log.
                ToastHelper.show(LoginActivity.this, "请求失败，请重新尝试");
                Log.e("Network Error", "wrong request");
                if (null != error) {
                    Log.e("Network Error", String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
