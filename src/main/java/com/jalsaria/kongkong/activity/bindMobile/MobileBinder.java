/*
 * Binds a mobile number to the signed-in account by verifying an SMS code. bindMobile shows the
 * loading state and queues the request. When a profile comes back, it replaces the session user,
 * posts a login event and finishes the host activity; a null profile or an error leaves the screen
 * open with a toast. release clears the view so late replies are ignored.
 */
package com.jalsaria.kongkong.activity.bindMobile;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

public class MobileBinder {

    private ModifyMobileView view;
    public MobileBinder(ModifyMobileView view) {
        this.view = view;
    }

    public void bindMobile(String mobile, String code) {
        view.showLoading();
        AuthApi.verifyMobileCode(mobile, code).enqueue(new Callback() {
            @Override
            public void success(Object o) {
                handleProfile((UserProfile)o);
            }

            public void handleProfile(UserProfile profile) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                // A null profile is treated as a network failure, and the screen stays open for
                // another try.
                if (profile != null) {
                    ToastHelper.show(view.getActivity(), "绑定成功");
                    UserSession.getInstance().setUser(profile);
                    EventBus.getDefault().post(new Events.EventLogin());
                    view.getActivity().finish();
                } else {
                    ToastHelper.show(view.getActivity(), "网络请求失败,请稍后重试");
                }
            }

            @Override
            public void error(ErrorInfo error) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                ToastHelper.show(view.getActivity(), error.getMessage());
            }
        });
    }

    public void release() {
        view = null;
    }
}
