/*
 * Confirming button of the apply dialog: its cancelDialog lets the base class close the dialog
 * first, then starts the fragment's application request.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import android.app.Dialog;

import com.jalsaria.kongkong.widgets.DialogButton;

class ConfirmApplyAction extends DialogButton {
    private final ClbVADControlbarFragment fragment;

    ConfirmApplyAction(ClbVADControlbarFragment fragment, CharSequence text) {
        super(text);
        this.fragment = fragment;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        super.cancelDialog(dialog);
        fragment.applyForGift();
    }
}
