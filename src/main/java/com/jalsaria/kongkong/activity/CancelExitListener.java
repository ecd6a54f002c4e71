/*
 * Builds a dialog button with only its label, overriding nothing of DialogButton's behaviour.
 */
package com.jalsaria.kongkong.activity;

import android.app.Activity;

import com.jalsaria.kongkong.widgets.DialogButton;

/**
 * The cancel button of the leave dialog: only closes the dialog, the post stays.
 */
class CancelExitListener extends DialogButton {

    CancelExitListener(Activity activity, String text) {
        super(text);
    }
}
