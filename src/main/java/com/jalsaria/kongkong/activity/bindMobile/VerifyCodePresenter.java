/*
 * Verifies an SMS code to release the account's current mobile and, on success, turns the screen
 * into bind mode. verify shows loading and queues the request with the code alone. A returned
 * profile resets the countdown, replaces the session user and calls setupBindMode. release clears
 * the view so late replies change nothing.
 */
package com.jalsaria.kongkong.activity.bindMobile;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

public class VerifyCodePresenter {

    private ModifyMobileView view;
    public VerifyCodePresenter(ModifyMobileView view) {
        this.view = view;
    }

    public void verify(String code) {
        view.showLoading();
        AuthApi.verifyUnbindMobile(code).enqueue(new Callback() {
            @Override
            public void success(Object o) {
                handleProfile((UserProfile)o);
            }

            public void handleProfile(UserProfile profile) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                // A null profile only dismisses loading, with no toast and no mode change.
                if (profile != null) {
                    view.resetCountdown();
                    UserSession.getInstance().setUser(profile);
                    view.setupBindMode();
                }
            }

            @Override
            public void error(ErrorInfo error) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                // Errors show a fixed re-enter prompt instead of the server's message.
                ToastHelper.show(view.getActivity(), "请重新输入验证码");
            }

            @Override
            public void status(ErrorInfo error) {
                // The base status handling runs before the null check, so it still happens after
                // release.
                super.status(error);
                if (view == null) {
                    return;
                }
                view.dismissProgress();
            }
        });
    }

    public void release() {
        view = null;
    }
}
