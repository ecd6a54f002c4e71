/*
 * A dialog button that, when the dialog is cancelled through it, dismisses the dialog and finishes
 * the screen.
 */
package com.jalsaria.kongkong.activity;

import android.app.Activity;
import android.app.Dialog;

import com.jalsaria.kongkong.widgets.DialogButton;

/**
 * The confirm button of the leave dialog: closes the dialog and the screen, dropping the post.
 */
class ConfirmExitListener extends DialogButton {
    private final Activity activity;

    ConfirmExitListener(Activity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        // The dialog is dismissed before finish so its window doesn't outlive the closing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
