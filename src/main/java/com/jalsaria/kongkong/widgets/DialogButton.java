package com.jalsaria.kongkong.widgets;

import android.app.Dialog;

/**
 * Holds a button label and the action run on click. The default action cancels the dialog, and the
 * no-argument form uses a fixed default label.
 */
public class DialogButton {
    public final CharSequence text;
    public DialogButton(CharSequence text) {
        this.text = text;
    }
    public DialogButton() {
        this("确定");
    }

    public void cancelDialog(Dialog dialog) {
        dialog.cancel();
    }
}
