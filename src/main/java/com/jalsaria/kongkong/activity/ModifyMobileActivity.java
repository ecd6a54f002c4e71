/*
 * Lets the user bind a phone number to the account, or first unbind the current number and then
 * bind a new one, using SMS verification codes. afterInit chooses the flow by whether the session
 * holds a mobile number. In each flow the send button starts a 60-second countdown and requests a
 * code, and the action button submits the code. A successful unbind switches the screen to the
 * bind flow; a successful bind stores the returned profile in the session and closes the activity.
 * The send button's view tag holds the seconds left and is shared by CountDown, requestUnBand and
 * onDestroy.
 */
package com.jalsaria.kongkong.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.provider.ApiUser;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.JalsariaToast;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.base.tools.AppInfoUtils;

public class ModifyMobileActivity extends BaseActivity {
    public static  String IS_NEW_USER = "is_new_user";
    TextView hint;
    EditText mobileEditView;
    EditText verifyCode;
    TextView bindTextView;
    TextView  sendTextView;

    public static String encryptMobile(String tel) {
        // Masks the 4th to 7th characters of values with at least 8 characters, so 12345678901
        // becomes 123****8901; shorter or empty values are returned unchanged.
        return !TextUtils.isEmpty(tel) && tel.length() >= 8 ? tel.substring(0, 3) + "****" + tel.substring(7, tel.length()) : tel;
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
        hint = (TextView) findViewById(R.id.hint);
        mobileEditView = (EditText) findViewById(R.id.mobile_edit_text);
        verifyCode = (EditText) findViewById(R.id.verify_code);
        bindTextView = (TextView) findViewById(R.id.bind_text);
        sendTextView = (TextView) findViewById(R.id.send_text);
        if (TextUtils.isEmpty(UserSession.getInstance().getMobile())) { //绑定新手机号
            bindNewMobile();
        } else { // 更新手机号
            unbindOldMobile();
        }
    }

    private void unbindOldMobile() {

        setTitle("更换手机号");
        // An IS_NEW_USER extra of 0, which is also the default when the extra is absent, shows the
        // unbind hint; any other value keeps the layout's hint.
        int isNewUser = getIntent().getIntExtra(IS_NEW_USER, 0);
        if (isNewUser == 0) {

                //提示词用于取消绑定
                hint.setText("完成短信验证将解除对当前账号的绑定");

        }
        // The current number is shown masked and cannot be edited, since the unbind code request
        // takes no number.
        mobileEditView.setEnabled(false);
        mobileEditView.setText(encryptMobile(UserSession.getInstance().getMobile()));
        mobileEditView.setTextColor(0xff000000);
        verifyCode.setText("");
        verifyCode.setHint("请输入验证码");
        bindTextView.setText("下一步");
        bindTextView.setEnabled(false);
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press disables the button, stores 60 in the tag for the countdown and
                // requests a code. It then enables Next on any edit of the code field and makes
                // Next submit that code for unbinding.
                sendTextView.setClickable(false);
                sendTextView.setTag(60);
                ModifyMobileActivity.CountDown countDown = new ModifyMobileActivity.CountDown();
                sendTextView.post(countDown);
                requestIdenty();
                verifyCode.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        bindTextView.setEnabled(true);
                    }
                });
                bindTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = verifyCode.getText().toString();
                        requestUnBand(code);
                    }
                });
            }
        });
    }


    private void bindNewMobile() {
        setTitle("绑定手机号");
        hint.setText("绑定正确的新手机号才能更换成功噢");
        mobileEditView.setEnabled(true);
        mobileEditView.setText("");
        mobileEditView.setHint("请输入新手机号");
        verifyCode.setText("");
        verifyCode.setHint("请输入验证码");
        bindTextView.setText("绑定");
        bindTextView.setEnabled(false);
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = mobileEditView.getText().toString();
                // The number is checked before any request; an invalid number only shows a toast
                // and leaves the button usable.
                if (!AppInfoUtils.isMobileNumber(mobile.trim())) {
                    JalsariaToast.showToast(ModifyMobileActivity.this, "联系电话格式不正确");
                } else {
                    verifyCode.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            bindTextView.setEnabled(true);
                        }
                    });
                    sendTextView.setClickable(false);
                    sendTextView.setTag(60);
                    ModifyMobileActivity.CountDown countDown = new ModifyMobileActivity.CountDown();
                    sendTextView.post(countDown);
                    requestIdentyNewMobile(mobile);
                    // mobile is a captured final value, so Bind submits the number the code was
                    // requested for, even if the field is edited afterwards.
                    bindTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String code = verifyCode.getText().toString();
                            requestBand(mobile,code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Lowers the seconds stored in the send button's tag by one per run and reposts itself every
     * 1000 ms. The first run happens at once through post, so a tag of 60 first shows 59. At 0 or
     * below, the button gets its colour, text and clickability back; setting the tag to 0
     * elsewhere makes the next run reach -1 and stop.
     */
    private class CountDown implements Runnable {
        @Override
        public void run() {
            int time = (Integer) sendTextView.getTag();
            time--;
            if (time <=0) {
                sendTextView.setBackgroundResource(R.color.primary_color);
                sendTextView.setText("发送验证码");
                sendTextView.setClickable(true);
            } else {
                sendTextView.setBackgroundResource(R.color.common_gray);;
                sendTextView.setText(time + "秒后获取验证码");
                sendTextView.setTag(time);
                sendTextView.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Only shows and hides the loading indicator; the reply and the error are not used, and the
     * countdown runs either way.
     */
    private void requestIdenty() {

        showLoading();
        Call<String> call = ApiUser.unBindMobileCode();
        call.enqueue(new Callback<String>() {
            @Override
            public void success(String ss) {
                dismissProgress();
            }

            @Override
            public void error(ErrorInfo err) {
                dismissProgress();
            }
        });
    }

    /**
     * Works like requestIdenty, but asks for the code to be sent to the given new number.
     */
    private void requestIdentyNewMobile(String mobile) {
        showLoading();
        Call<String> call = ApiUser.sendMobileCode(mobile);
        call.enqueue(new Callback<String>() {
            @Override
            public void success(String ss) {
                dismissProgress();
            }

            @Override
            public void error(ErrorInfo err) {
                dismissProgress();
            }
        });
    }

    /**
     * A non-null profile means success: it replaces the session user and the activity closes. A
     * null profile or an error keeps the screen open with a toast so the user can retry.
     */
    private void requestBand(String mobile,String code) {
        showLoading();
        Call<UserProfile> call = ApiUser.verifyMobileCode(mobile,code);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void success(UserProfile user) {
                dismissProgress();
                if (user != null) {
                    Toast.makeText(ModifyMobileActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
                    UserSession.getInstance().setUser(user);
                    finish();
                } else {
                    Toast.makeText(ModifyMobileActivity.this, "网络错误,请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(ErrorInfo err) {
                dismissProgress();
                Toast.makeText(ModifyMobileActivity.this, "请重新输入验证码", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * On success, the countdown is stopped by zeroing the tag, the returned profile is stored, and
     * the screen switches to the bind flow, which resets the fields and replaces the click
     * listeners. A null profile only hides the progress indicator.
     */
    private void requestUnBand(String code) {
        showLoading();
        Call<UserProfile> call = ApiUser.verifyUnbindMobile(code);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void success(UserProfile user) {
                dismissProgress();
                if (user != null) {
                    sendTextView.setTag(0);
                    UserSession.getInstance().setUser(user);
                    Toast.makeText(ModifyMobileActivity.this, "解绑成功",Toast.LENGTH_LONG).show();
                    //解绑成功进入绑定新手机号界面
                    bindNewMobile();
                }
            }

            @Override
            public void error(ErrorInfo err) {
                dismissProgress();
                Toast.makeText(ModifyMobileActivity.this,"请重新输入验证码",Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroing the tag makes a pending CountDown run stop instead of reposting itself after the
        // activity is gone.
        sendTextView.setTag(0);
    }
}
