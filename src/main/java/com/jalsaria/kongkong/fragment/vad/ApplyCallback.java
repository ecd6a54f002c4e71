/*
 * Handles the server's answer to an apply check on another user's gift bar, choosing between the
 * form and a warning.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.support.v4.app.Fragment;

import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * The user may apply: on to the application form, after a word when they have no credit
 * guarantee.
 */
class ApplyCallback extends LifecycleCallback<String> {
    private final OtherContactBarFragment fragment;

    ApplyCallback(OtherContactBarFragment fragment, Fragment owner) {
        // The lifecycle is tied to owner, which may be a different fragment from the bar used for
        // the follow-up actions.
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void success(String result) {
        // A missing user and a user without vouch status both lead to the confirmation dialog.
        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().isVouch()) {
            fragment.goApplyDonate();
        } else {
            fragment.showConfirmApplyDialog();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }
}
