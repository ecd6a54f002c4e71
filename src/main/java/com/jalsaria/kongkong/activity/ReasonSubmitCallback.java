/*
 * A dialog button that sends an ad operation together with the reason typed in the dialog; the
 * operation's label names what the reason is for.
 */
package com.jalsaria.kongkong.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalsaria.kongbase.data.AdOperation;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * Sends the operation with the reason typed; without one the dialog stays.
 */
class ReasonSubmitCallback extends DialogButton {
    private final ViewAdActivity activity;
    private final EditText reason;
    private final AdOperation op;

    ReasonSubmitCallback(ViewAdActivity activity, CharSequence text, EditText reason, AdOperation op) {
        super(text);
        this.activity = activity;
        this.reason = reason;
        this.op = op;
    }

    /**
     * This overrides the button's dismiss step: an empty or blank reason only shows a toast and
     * leaves the dialog open.
     */
    @Override
    public void cancelDialog(Dialog dialog) {
        String text = reason.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastHelper.show(activity, "请输入" + op.getLabel() + "的理由");
        } else {
            // The dialog is closed first, then the operation is sent with the trimmed reason.
            super.cancelDialog(dialog);
            activity.operate(op, text);
        }
    }
}
