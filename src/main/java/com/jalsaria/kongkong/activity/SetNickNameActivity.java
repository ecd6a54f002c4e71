/*
 * Lets a user set or change a nickname in one of three modes chosen from intent extras: editing
 * the current profile's nickname when "modify_name" is true, finishing a registration from mobile
 * login using a token and avatar taken from extras, or finishing a registration using the token
 * inside a serialized UserWithToken. afterInit fills the field, checks input live with a weighted
 * length, and sends the submit click to the request for the active mode. In edit mode that request
 * may first need confirmation through ModifyNickNameDialogFragment. Both registration paths update
 * UserSession on success, send visitCode through markInvited, post Events.EventLogin and finish.
 * In UserWithToken mode, a given avatar URL is downloaded, saved, uploaded and set on the profile
 * in the background.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.api.InviteApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongbase.upload.uploadUtils.UploadListener;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.bindMobile.ModifyMobileActivity;
import com.jalsaria.kongkong.util2.TextViewUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.recyclerView.widget.VisitCodeDialog;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.tools.ImageUtil;
import com.base.tools.LocalStorage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetNickNameActivity extends BaseActivity {
    EditText nicknameInput;
    TextView submitButton;
    TextView existHint;
    /**
     * Holds the pre-filled value from afterInit, then is overwritten with the raw field text by
     * whichever submit method runs.
     */
    String nickname = "";
    /**
     * Stays empty unless UserWithToken carries a token; submitNickForRegistration sends it, and
     * submitNickWithAvatar replaces it with the KEY_USER_TOKEN extra.
     */
    String token = "";
    UserWithToken userWithToken;
    boolean mobileLogin;
    boolean modifyName;

    TextView modifyNicknameMsg;
    /**
     * Null until the invite dialog's button is pressed; markInvited sends whatever value it holds
     * after a registration succeeds.
     */
    private String visitCode;

    /**
     * Confirmation dialog shown before an edit-mode update when PushConfig.pushCount is 1; cancel
     * and "let me see" only dismiss it, while confirm calls the listener and leaves the dialog
     * open.
     */
    public static class ModifyNickNameDialogFragment extends DialogFragment{
        Button letMeSeeButton;
        Button confirmButton;
        ConfirmListener confirmListener;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            return inflater.inflate(R.layout.dialog_modify_sick_name, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The cancel button is looked up with a null check, so a layout without that view
            // still works; the other two buttons are assumed to exist.
            View button = view.findViewById(R.id.btn_cancel);
            if(button != null){
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            letMeSeeButton = (Button) view.findViewById(R.id.let_me_see);
            confirmButton = (Button) view.findViewById(R.id.comfirm_modify);

            letMeSeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener has to be set before the user taps confirm; without one the tap
                    // does nothing.
                    if(confirmListener != null){
                        confirmListener.onConfirm();
                    }
                }
            });

        }

        public interface ConfirmListener{
            void onConfirm();
        }

        public void setConfirmListener(ConfirmListener confirmListener){
            this.confirmListener = confirmListener;
        }

    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // These three values pick the mode used by initBackButton, afterInit and the submit click;
        // missing extras mean registration with no payload.
        modifyName = getIntent().getBooleanExtra("modify_name", false);
        mobileLogin = getIntent().getBooleanExtra(KEY_MOBILE_LOGIN, false);
        userWithToken = (UserWithToken) getIntent().getSerializableExtra("userWithToken");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("昵称");
        // The invite-code action is offered only in the two registration modes, matching the
        // listener that is attached only when modifyName is false.
        if (!modifyName) {
            setRightText("输入邀请码");
        }
    }

    /**
     * External storage root plus the app and image subdirectories, with a trailing slash, where
     * uploadAvatar saves the downloaded avatar; it is computed once, when the class is
     * initialised.
     */
    static final String IMAGE_DIR_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + LocalStorage.appDir + LocalStorage.imageDir + "/";


    @Override
    protected void afterInit() {
        super.afterInit();

        nicknameInput = (EditText) findViewById(R.id.nickname);
        modifyNicknameMsg = (TextView) findViewById(R.id.text_msg_modify_nickname);
        existHint = (TextView) findViewById(R.id.exist_hint);

        // The pre-fill source depends on the mode: edit mode takes the session user's current
        // nick, registration takes the payload's suggested nick, and neither replaces the empty
        // default with null.
        if (modifyName) {
            UserProfile u = UserSession.getInstance().getUser();
            if (u != null) {
                if (u.getNick() != null) {
                    nickname = u.getNick();
                }
            }
        }else if(userWithToken!=null){
            if(userWithToken.getUser()!= null) {
                if(userWithToken.getUser().getNeedSetupNick() != null) {
                    nickname = userWithToken.getUser().getNeedSetupNick();
                }

                // The avatar upload starts as soon as the screen is set up and does not wait for,
                // or affect, the nickname submit.
                if(!TextUtils.isEmpty(userWithToken.getUser().getAvatar())){
                    uploadAvatar(userWithToken.getUser().getAvatar());
                }
            }

            if(userWithToken.getToken() != null)
            {
                token = userWithToken.getToken();
            }

        }
        // A pre-filled name is shown at 26sp with the cursor at its end; an empty field shows a
        // hint at 16sp, and the focus listener below switches it to 26sp once the field gains
        // focus.
        if (!TextUtils.isEmpty(nickname)){
            nicknameInput.setTextSize(26.0f);
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nickname.length());
        }else{
            nicknameInput.setTextSize(16f);
            nicknameInput.setHint("给自己取个响亮的名字吧~");
            nicknameInput.clearFocus();
        }


        submitButton = (TextView) findViewById(R.id.button_text);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable str = nicknameInput.getText();

                // Needed as well as the text watcher, because the watcher runs only on edits, so
                // an untouched empty field would otherwise reach submit; text that is only
                // whitespace counts as empty.
                if (str == null || TextUtils.isEmpty(str.toString().trim())) {
                    existHint.setVisibility(View.VISIBLE);
                    existHint.setText("昵称不能为空");
                    return;
                }

                // Edit mode asks for confirmation first only when pushCount is 1 and otherwise
                // sends the update directly; mobileLogin takes precedence over plain registration.
                if (modifyName) {
                    if (PushConfig.pushCount == 1) {
                        clearCurrentActivity();

                    } else {
                        hideSoftInput();
                    }
                } else if (mobileLogin) {
                    submitNickWithAvatar();
                } else {
                    submitNickForRegistration();
                }

            }
        });

        // When pushCount is 0 and the last change was 0 to 29 days ago, the screen is locked
        // whatever the mode, and the hint shows the days left; for example, dayDiff 12 shows 18.
        // The return also skips the focus and text listeners and the invite action below.
        if (PushConfig.pushCount == 0) {
            long dayDiff = UserSession.getInstance().getDayDifference();
            if (dayDiff >= 0 && dayDiff < 30) {
                existHint.setVisibility(View.VISIBLE);
                existHint.setText(getString(R.string.error_nick_edit_too_often, 30 - dayDiff));
                nicknameInput.setEnabled(false);
                submitButton.setEnabled(false);
                return;
            }
        }else{
            modifyNicknameMsg.setVisibility(View.VISIBLE);
        }

        nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nicknameInput.setTextSize(26f);
                    nicknameInput.setHint("");
                }
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each edit recomputes both the enabled state of submit and the hint, so the last
                // check that matched wins and no earlier error stays shown.
                if (s != null) {
                    if (s.toString().trim().length() == 0) {
                        submitButton.setEnabled(false);
                        existHint.setVisibility(View.VISIBLE);
                        existHint.setText("昵称不能为空");
                    } else if (byteLength(s) > MAX_NICK_LENGTH) {
                        submitButton.setEnabled(false);
                        existHint.setText("昵称不要超过10个字噢~");
                        existHint.setVisibility(View.VISIBLE);
                    } else {
                        submitButton.setEnabled(true);
                        existHint.setVisibility(View.GONE);
                    }
                }
            }

            // Printable ASCII characters count as one, all others as two.
            protected int byteLength(CharSequence str) {
                int length = 0;
                for (int i = 0, len = str.length(); i < len; i++) {
                    final char c = str.charAt(i);
                    // The range runs from space (32) to '~' (126); control characters, DEL and
                    // every non-ASCII char count 2, and an emoji stored as a surrogate pair counts
                    // 4.
                    if (c >= ' ' && c <= 126) {
                        length += 1;
                    } else {
                        length += 2;
                    }
                }
                return length;
            }
        });

        // The right action opens VisitCodeDialog; its button stores the typed code without
        // checking it, shows a toast and relabels the action. The code is only used later by
        // markInvited.
        if (!modifyName) {
            setRightActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final VisitCodeDialog dialog = new VisitCodeDialog(SetNickNameActivity.this);
                    if (dialog != null) {
                        View button = dialog.findViewById(R.id.dialog_visit_code_button);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_INPUTINVITECODE).send();
                                String str = ((EditText) dialog.findViewById(R.id.visit_code_dialog_edit_text)).getText().toString();
                                // An empty entry is stored as an empty string, which replaces any
                                // earlier code.
                                visitCode = str;
                                ToastHelper.show(SetNickNameActivity.this, "提交成功");
                                dialog.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRightText("已输入邀请码");
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }

                }
            });
        }

    }

    /**
     * Shows the confirmation dialog and makes its confirm button run hideSoftInput, which sends
     * the update; the activity finishes only if that request succeeds.
     */
    private void clearCurrentActivity() {

        ModifyNickNameDialogFragment modifyNickNameDialogFragment = new ModifyNickNameDialogFragment();
        modifyNickNameDialogFragment.setConfirmListener(new ModifyNickNameDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                hideSoftInput();
            }
        });
        modifyNickNameDialogFragment.show(getSupportFragmentManager(), "ModifyNickNameDialogFragment");
    }

    /**
     * Sends the untrimmed field text as AuthApi.KEY_NICK through updateUserInfo, with a
     * LifecycleCallback bound to this activity; the loading shown here is closed in every outcome.
     */
    private void hideSoftInput() {
        showLoading();
        nickname = nicknameInput.getText().toString();

        Map<String, String> data = new HashMap<>();
        data.put(AuthApi.KEY_NICK, nickname);

        AuthApi.updateUserInfo(data).enqueue(new LifecycleCallback<UserProfile>(this) {
            @Override
            public void success(UserProfile userProfile) {
                handleProfile(userProfile);
            }

            protected void handleProfile(UserProfile ip) {
                dismissProgress();
                // A null profile in a successful response is treated as a network failure and
                // keeps the screen open; an error response shows the server message under the
                // field instead of a toast.
                if (null != ip) {
                    UserSession.getInstance().setUser(ip);
                    Toast.makeText(SetNickNameActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(SetNickNameActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(ErrorInfo info) {
                dismissProgress();
                existHint.setVisibility(View.VISIBLE);
                TextViewUtil.setTextSafely(existHint, info.getMessage());
            }
        });
    }

    /**
     * Sends the token and nickname to completeRegister; on a non-null session it updates
     * UserSession, runs markInvited, opens ModifyMobileActivity with NEW_USER_EXTRA set to 1,
     * posts the login event and finishes.
     */
    private void submitNickForRegistration() {
        showLoading();
        nickname = nicknameInput.getText().toString();
        AuthApi.completeRegister(token, nickname).enqueue(new Callback<UserWithToken>() {
            public void success(UserWithToken session) {
                handleToken(session);
            }

            protected void handleToken(UserWithToken session) {
                dismissProgress();
                if (null != session) {
                    UserSession.getInstance().updateSession(session);
                    markInvited();
                    Intent modifyMobileIntent = new Intent(SetNickNameActivity.this,
                            ModifyMobileActivity.class);
                    modifyMobileIntent.putExtra(ModifyMobileActivity.NEW_USER_EXTRA, 1);
                    startActivity(modifyMobileIntent);


                    Toast.makeText(SetNickNameActivity.this, "名字设定成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new Events.EventLogin());
                    finish();
                } else {
                    Toast.makeText(SetNickNameActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(ErrorInfo info) {
                dismissProgress();
                existHint.setVisibility(View.VISIBLE);
                TextViewUtil.setTextSafely(existHint, info.getMessage());
            }
        });
    }

    /**
     * Extra keys read in mobile-login mode: KEY_MOBILE_LOGIN in beforeSetContent, and the token
     * and avatar keys in submitNickWithAvatar.
     */
    public static String KEY_MOBILE_LOGIN = "mobile_login";
    public static String KEY_USER_TOKEN = "user_token";
    public static String KEY_USER_AVATAR = "user_avatar";

    /**
     * Measured in byteLength units, where non-ASCII characters count double, so it allows 10
     * Chinese characters or 20 ASCII ones.
     */
    public static int MAX_NICK_LENGTH = 20;

    /**
     * Mobile-login counterpart of submitNickForRegistration: it reads the token and avatar from
     * extras at submit time and passes the avatar with the nickname to completeMobileRegister.
     */
    private void submitNickWithAvatar() {
        showLoading();
        nickname = nicknameInput.getText().toString();

        String userAvatar = getIntent().getStringExtra(KEY_USER_AVATAR);
        token = getIntent().getStringExtra(KEY_USER_TOKEN);

        AuthApi.completeMobileRegister(token, nickname, userAvatar).enqueue(new Callback<UserWithToken>() {
            public void success(UserWithToken session) {
                handleToken(session);
            }

            protected void handleToken(UserWithToken session) {
                dismissProgress();
                UserSession.getInstance().updateSession(session);
                markInvited();

                Toast.makeText(SetNickNameActivity.this, "名字设定成功", Toast.LENGTH_LONG).show();
                // RESULT_OK tells an activity that started this one for a result that registration
                // finished; the registration path above sets no result and opens
                // ModifyMobileActivity instead.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new Events.EventLogin());
                finish();
            }

            @Override
            public void error(ErrorInfo info) {
                dismissProgress();
                existHint.setVisibility(View.VISIBLE);
                TextViewUtil.setTextSafely(existHint, info.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
       Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT_NAME).send();
    }

    /**
     * Inside post2, Glide loads the URL as a bitmap using the application context, so the load is
     * not tied to this activity. The bitmap is saved as a JPEG under IMAGE_DIR_PATH, compressed
     * and uploaded, and the returned URL is set as KEY_AVATAR with no callback. A null bitmap, an
     * empty save path, an empty URL or an upload failure ends the chain without any message.
     */
    protected void uploadAvatar(final String avatarUrl) {
        post2(new Runnable() {
            @Override
            public void run() {
                Glide.with(AppContextHolder.getInstance().getContext()).load(avatarUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> ignored) {
                        if (resource != null) {
                            // The file name is the current time in yyyy-MM-dd_HH-mm-ss form plus
                            // ".jpg"; Locale.US keeps the digits ASCII.
                            String avatarName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".jpg";
                            String avatarPath = ImageUtil.saveBitmap(resource, IMAGE_DIR_PATH, avatarName);
                            if (!TextUtils.isEmpty(avatarPath)) {
                                CompressedUploadStuff stuff = new CompressedUploadStuff(new DefaultUploadConfigProvider(), avatarPath);
                                UploadManager.getInstance().uploadAsync(stuff, new UploadListener() {
                                    @Override
                                    public void onPrepared() {

                                    }

                                    @Override
                                    public void onUploading() {

                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        if (TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        Map<String, String> data = new HashMap<>();
                                        data.put(AuthApi.KEY_AVATAR, url);
                                        AuthApi.updateUserInfo(data).enqueue(null);
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {

                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends visitCode to InviteApi.inviteUser; any successful response, whatever its Boolean
     * value, stores pref_key_invited as true in the "pref_invited" preferences, and errors go to
     * the Callback superclass.
     */
    private void markInvited() {
        InviteApi.inviteUser(visitCode).enqueue(new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                handleInvited(aBoolean);
            }

            private void handleInvited(Boolean aBoolean) {
                SharedPreferences preferences = getSharedPreferences("pref_invited", Context.MODE_PRIVATE);
                preferences.edit().putBoolean("pref_key_invited", true).apply();
            }

            @Override
            public void error(ErrorInfo info) {
                super.error(info);

            }
        });
    }

}
