/*
 * The unfollow dialog's confirming button, which closes the dialog and then asks the activity to
 * unfollow.
 */
package com.jalsaria.kongkong.activity.user;

import android.app.Dialog;

import com.jalsaria.kongkong.widgets.DialogButton;

/**
 * The unfollow dialog's confirming button.
 */
class ConfirmUnfollowListener extends DialogButton {
    private final UserActivity activity;

    ConfirmUnfollowListener(UserActivity activity, CharSequence text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        // The dialog is closed first so it is gone before the unfollow request starts.
        super.cancelDialog(dialog);
        activity.unsubscribeUser();
    }
}
