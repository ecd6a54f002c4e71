/*
 * Pairs a button label with its click behaviour; by default a click cancels the dialog, and
 * subclasses override doAction to do more.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Dialog;

public class DialogAction {

    public final CharSequence actioLabel;

    public DialogAction(CharSequence label) {
        this.actioLabel = label;
    }

    public DialogAction() {
        this("确定");
    }


    public void doAction(Dialog dialog) {
        dialog.cancel();
    }
}
