/*
 * Confirm button of the give dialog.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.app.Dialog;

import com.jalsaria.kongkong.widgets.DialogButton;

class GiveConfirmClick extends DialogButton {
    private final MyContactBarFragment fragment;
    private final String adId;

    GiveConfirmClick(MyContactBarFragment fragment, CharSequence text, String adId) {
        super(text);
        this.fragment = fragment;
        this.adId = adId;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        // The base dialog handling runs first, then the give request for adId is sent.
        super.cancelDialog(dialog);
        fragment.doGive(adId);
    }
}
