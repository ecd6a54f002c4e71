/*
 * Runs one phone-number screen in three modes: login, binding a first number, and changing the
 * current number. afterInit picks the mode from the login extra and from whether the session
 * already holds a mobile. Each setup method wires the send-code, voice-code and submit buttons to
 * LoginPresenter, MobileBinder or VerifyCodePresenter. A successful change-number verification
 * calls setupBindMode, so the same screen continues as a bind screen for the new number. The send
 * button runs a countdown kept in its view tag, which resetCountdown and onDestroy end early.
 */
package com.jalsaria.kongkong.activity.bindMobile;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.base.tools.AppInfoUtils;

public class ModifyMobileActivity extends BaseActivity implements ModifyMobileView {

    public static String NEW_USER_EXTRA = "is_new_user";
    /**
     * Boolean intent extra; true opens the screen in login mode.
     */
    public static String LOGIN_MOBILE_EXTRA = "login_mobile";
    TextView hintView;
    EditText mobileEdit;
    EditText codeEdit;
    TextView sendCodeButton;
    TextView bindButton;
    MobileBinder mobileBinder;
    VerifyCodePresenter verifyCodePresenter;
    LoginPresenter loginPresenter;
    LinearLayout voiceConfirmView;

    /**
     * Keeps the first three characters and everything from index 7 on, with four asterisks in
     * between, so 13812345678 becomes 138****5678 and the length is unchanged. A null or empty
     * value, or one shorter than 8 characters, is returned as it is.
     */
    static public String maskMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 8) {
            String startString = mobile.substring(0, 3);
            String endString = mobile.substring(7, mobile.length());
            mobile = startString + "****" + endString;
        }

        return mobile;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        hintView = (TextView) findViewById(R.id.hint);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit_text);
        codeEdit = (EditText) findViewById(R.id.verify_code);
        bindButton = (TextView) findViewById(R.id.bind_text);
        sendCodeButton = (TextView) findViewById(R.id.send_text);
        voiceConfirmView = (LinearLayout) findViewById(R.id.voice_confirm);

        // The login extra takes priority over the session check; without it, an empty stored
        // mobile means bind mode and any stored mobile means change mode.
        boolean isLoging = getActivity().getIntent().getBooleanExtra(LOGIN_MOBILE_EXTRA, false);

        // Both buttons start disabled; the text watchers attached below enable them as the input
        // becomes valid.
        bindButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
        if (isLoging) {
            clearCurrentActivity();
        } else if (TextUtils.isEmpty(UserSession.getInstance().getMobile())) {
            setupBindMode();
        } else {
            setupChangeMobileMode();
        }

        // The watchers are attached after mode setup, so the masked number written in change mode
        // does not trigger them, but later setText calls such as those in setupBindMode do. The
        // watcher on mobileEdit controls send and submit; the one on codeEdit controls submit
        // only.
        mobileEdit.addTextChangedListener(new CodeTextWatcher());
        codeEdit.addTextChangedListener(new MobileTextWatcher());

    }

    /**
     * Starts the resend timer, then requests the SMS code. The first tick is posted without delay,
     * so the tag 60 becomes 59 and the label shows (59) at once. Each later tick comes one second
     * apart, until the decremented tag reaches 0 or below and the button gets its default label
     * back.
     */
    private void startCountdown(final String mobile) {
        codeEdit.setSelection(0);
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTag(60);
        sendCodeButton.post(new Runnable() {
            @Override
            public void run() {
                // The tag is the only countdown state; writing 0 into it elsewhere makes this run
                // compute -1 and stop re-posting.
                int tag = (Integer) sendCodeButton.getTag() - 1;
                if (tag <= 0) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("发送验证码");
                    sendCodeButton.setClickable(true);
                } else {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText("(" + tag + ") 重新获取");
                    sendCodeButton.setTag(tag);
                    sendCodeButton.postDelayed(this, 1000);
                }
            }
        });
        // req action after update editText
        sendSmsCode(mobile);
    }

    /**
     * Login screen initialization
     */
    private void clearCurrentActivity() {
        setTitle("登录");
        hintView.setVisibility(View.GONE);
        mobileEdit.setHint("请输入手机号");
        codeEdit.setHint("请输入验证码");
        bindButton.setText("验证并登录");
        // Send and voice actions check the trimmed number with isMobileInvalid first, while submit
        // relies on the watchers having required 11 characters and a non-empty code.
        loginPresenter = new LoginPresenter(this);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileEdit.getText().toString().trim();
                if (isMobileInvalid(mobile)) {
                    return;
                }
                startCountdown(mobile);
            }
        });

        voiceConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                String mobile = mobileEdit.getText().toString().trim();
                if (isMobileInvalid(mobile)) {
                    return;
                }
                sendVoiceCode(mobile);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileEdit.getText().toString();
                String code = codeEdit.getText().toString();
                loginPresenter.login(mobile, code);
            }
        });

        // Login mode fills in the agreement links after a prefix from string resources and makes
        // them visible; the other modes leave this view alone.
        TextView agreementText = (TextView) findViewById(R.id.agreement_text);
        String agreePrefix = getResources().getString(R.string.agreement_text_prefix_login_mobile);
        AgreementHelper.applyAgreementText(agreementText, this, agreePrefix);
        agreementText.setVisibility(View.VISIBLE);
    }

    private void hideSoftInput() {
        // Only sends the voice-verification tracking event; every voice-code click calls it before
        // the number is checked.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.VOICE_VERIFY).send();
    }

    /**
     * Change the cell number operation page
     */
    private void setupChangeMobileMode() {
        setTitle("更换手机号");
        hintView.setText("完成短信验证将解除对当前账号的绑定");
        mobileEdit.setEnabled(false);
        // The field shows the masked number and is disabled, so codes are sent to the real number
        // read from the session. The send button is enabled directly because no watcher sees this
        // text yet.
        mobileEdit.setText(maskMobile(UserSession.getInstance().getMobile()));
        mobileEdit.setTextColor(getResources().getColor(R.color.primary_black));
        codeEdit.setText("");
        codeEdit.setHint("请输入验证码");
        bindButton.setText("下一步");
        final String mobile = UserSession.getInstance().getMobile();
        // Submit here sends only the code; a verified result switches this screen to bind mode
        // through VerifyCodePresenter.
        verifyCodePresenter = new VerifyCodePresenter(this);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCountdown(mobile);
            }
        });

        voiceConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                sendVoiceCode(mobile);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                verifyCodePresenter.verify(code);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Also called by VerifyCodePresenter once the old number is verified. At that point clearing
     * the fields runs the watchers, which disable submit until a new number and code are typed,
     * and the listeners are replaced so that submit goes to MobileBinder.
     */
    @Override
    public void setupBindMode() {
        setTitle("绑定手机号");
        hintView.setText("为了账户安全,请绑定一个手机号");
        mobileEdit.setEnabled(true);
        mobileEdit.setText("");
        mobileEdit.setHint("请输入新手机号");
        codeEdit.setText("");
        codeEdit.setHint("请输入验证码");
        bindButton.setText("绑定");
        mobileBinder = new MobileBinder(this);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileEdit.getText().toString().trim();
                if (isMobileInvalid(mobile)) {
                    return;
                }

                startCountdown(mobile);
            }
        });

        voiceConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                String mobile = mobileEdit.getText().toString().trim();
                if (isMobileInvalid(mobile)) {
                    return;
                }
                sendVoiceCode(mobile);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEdit.getText().toString();
                String code = codeEdit.getText().toString();
                mobileBinder.bindMobile(mobile, code);
            }
        });
    }

    private boolean isValidMobileLength(CharSequence text) {
        // Counts characters only; the format check happens in isMobileInvalid when a button is
        // clicked.
        return text != null && text.length() == 11;
    }

    private boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public void resetCountdown() {
        // Stops a running countdown: the next tick sees 0 - 1 and restores the send button.
        sendCodeButton.setTag(0);
    }

    @Override
    protected void onDestroy() {
        if (mobileBinder != null) {
            mobileBinder.release();
        }
        if (verifyCodePresenter != null) {
            verifyCodePresenter.release();
        }
        if (loginPresenter != null) {
            loginPresenter.release();
        }
        super.onDestroy();
        sendCodeButton.setTag(0);
    }

    /**
     * Attached to codeEdit: submit needs an 11-character number and any non-empty code.
     */
    private class MobileTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isValidLen = isValidMobileLength(mobileEdit.getText());
            boolean hasCode = hasText(editable);
            bindButton.setEnabled(isValidLen && hasCode);
        }
    }

    /**
     * Attached to mobileEdit: the send button follows the 11-character length alone, and submit
     * also needs a code.
     */
    private class CodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isValidLen = isValidMobileLength(editable);
            boolean hasCode = hasText(codeEdit.getText());
            sendCodeButton.setEnabled(isValidLen);
            bindButton.setEnabled(isValidLen && hasCode);
        }
    }

    /**
     * Shows loading and queues the request. On success it shows the server's string reply as a
     * toast, and on error or status it shows the error message; loading is dismissed in all three
     * cases.
     */
    private void sendSmsCode(String mobile) {
        showLoading();
        AuthApi.sendMobileCode(mobile).enqueue(new Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((String) o);
            }

            public void handleSuccess(String message) {
                dismissProgress();
                ToastHelper.show(ModifyMobileActivity.this, message);
            }

            @Override
            public void error(ErrorInfo error) {
                dismissProgress();
                ToastHelper.show(ModifyMobileActivity.this, error.getMessage());
            }

            @Override
            public void status(ErrorInfo error) {
                dismissProgress();
                ToastHelper.show(ModifyMobileActivity.this, error.getMessage());
            }
        });
    }


    /**
     * Same flow as sendSmsCode but requests a voice-call code, and starts no countdown.
     */
    private void sendVoiceCode(String mobile) {
        showLoading();
        AuthApi.sendVoiceMobileCode(mobile).enqueue(new Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((String) o);
            }

            public void handleSuccess(String message) {
                dismissProgress();
                ToastHelper.show(ModifyMobileActivity.this, message);
            }

            @Override
            public void error(ErrorInfo error) {
                dismissProgress();
                ToastHelper.show(ModifyMobileActivity.this, error.getMessage());
            }

            @Override
            public void status(ErrorInfo error) {
                dismissProgress();
                ToastHelper.show(ModifyMobileActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Returns true and shows a format toast when AppInfoUtils rejects the number, so callers
     * simply return.
     */
    private Boolean isMobileInvalid(String mobile) {
        if (!AppInfoUtils.isMobileNumber(mobile)) {
            ToastHelper.show(ModifyMobileActivity.this, "联系电话格式不正确");
            return true;
        }

        return false;
    }


}
