/*
 * Logs a user in with a mobile number and an SMS code on behalf of the screen behind
 * ModifyMobileView. login shows the loading state and queues the request. The callback either
 * sends a user who still needs a nickname to avatar setup, or stores the session and announces the
 * login; either way it then closes a ModifyMobileActivity host with RESULT_OK. release drops the
 * view so replies arriving afterwards change no UI.
 */
package com.jalsaria.kongkong.activity.bindMobile;

import android.content.Intent;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.activity.SetAvatarActivity;
import com.jalsaria.kongkong.activity.SetNickNameActivity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

public class LoginPresenter {

    private ModifyMobileView view;
    public LoginPresenter(ModifyMobileView view) {
        this.view = view;
    }

    public void login(String mobile, String code) {
        view.showLoading();
        AuthApi.mobileLogin(mobile, code).enqueue(new Callback() {
            @Override
            public void success(Object o) {
                handleToken((UserWithToken)o);
            }

            public void handleToken(UserWithToken token) {
                // The view is null once release has run from the activity's onDestroy, so a late
                // reply is dropped here.
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                // A null token counts as a failure even though the request itself succeeded, and
                // only a retry toast is shown.
                if (token != null) {
                    ToastHelper.show(view.getActivity(), "登录成功");
                    // Ends the resend countdown so its next tick re-enables the send button.
                    view.resetCountdown();
                    // A non-null flag sends the user to avatar setup carrying only the token;
                    // unlike the other branch, this path does not update the session.
                    if(token.getUser().getNeedSetupNick() != null) {
                        Intent intent = new Intent(view.getActivity(), SetAvatarActivity.class);
                        intent.putExtra(SetNickNameActivity.KEY_USER_TOKEN, token.getToken());
                        view.startActivity(intent);
                    } else {
                        UserSession.getInstance().updateSession(token);
                        IMManager.getInstance().disconnect();
                        //刷新消息推送设备信息
                        MobileApi.updateDeviceInfoFromContext(view.getActivity());
                        EventBus.getDefault().post(new Events.EventLogin());
                    }
                    // Runs after both branches: a ModifyMobileActivity host returns RESULT_OK with
                    // an empty intent and finishes.
                    Intent intent = new Intent();
                    if (view.getActivity() instanceof ModifyMobileActivity) {
                        ModifyMobileActivity activity = (ModifyMobileActivity)view.getActivity();
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } else {
                    ToastHelper.show(view.getActivity(), "网络请求失败,请稍后重试");

                }
            }

            @Override
            public void error(ErrorInfo error) {
                if (view != null) {
                    view.dismissProgress();
                    ToastHelper.show(view.getActivity(), error.getMessage());
                }
            }
        });
    }

    public void release() {
        view = null;
    }
}
