/*
 * Shows account-state alerts on whatever activity ActivityTracker reports as current, always
 * posting to that activity's UI thread so callers can run on any thread. The frozen alert only
 * informs. The expired path first logs the session out and broadcasts the logout, and its alert
 * then sends the user to the main screen. Both do nothing when no user is logged in, and no dialog
 * appears when no activity is tracked.
 */
package com.jalsaria.kongbase.f;

import android.app.Activity;
import android.app.Dialog;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.router.UriRouter;

import de.greenrobot.event.EventBus;

public class AccountDialogs {

    public static void showFrozenDialog() {
        // Only a logged-in user sees the frozen notice; otherwise the call is a no-op.
        if (UserSession.getInstance().isLoggedIn()) {
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        PopupDialog alertDialog = new PopupDialog(activity, "提示", "您的账号已被冻结，操作无法进行", new DialogButton("确定") {
                            @Override
                            public void cancelDialog(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, false);

                        alertDialog.show();

                    }
                });
            }
        }
    }

    /**
     * Needs a tracked activity; with none, the message is dropped silently. Its button leads to
     * the main screen.
     */
    private static void showDialog(final String msg) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupDialog alertDialog = new PopupDialog(activity, "提示", msg, new DialogButton("确定") {
                        @Override
                        public void cancelDialog(Dialog dialog) {
                            dialog.dismiss();
                            // signed out: back on the main screen, which then selects its first tab
                            UriRouter.open(activity, LinkUriCodec.buildUri("home"));
                        }
                    }, false);

                    alertDialog.show();
                }
            });
        }
    }

    public static void showExpiredAndLogout() {
        // The login check makes repeated expiry reports harmless: after the first logout, later
        // calls skip the logout, the event and the dialog.
        if (UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().logout();
            // Listeners hear of the logout before the dialog appears.
            EventBus.getDefault().post(new Events.EventLogout());
            showDialog("您的账号已过期，请重新登录");
        }
    }
}
