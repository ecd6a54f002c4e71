/*
 * Confirm button of the topic delete dialog.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.app.Dialog;

import com.jalsaria.kongkong.widgets.DialogButton;

class ConfirmDeleteAction extends DialogButton {
    private final ShareOrderSelfContactBarFragment fragment;
    private final String topicId;

    ConfirmDeleteAction(ShareOrderSelfContactBarFragment fragment, CharSequence text, String topicId) {
        super(text);
        this.fragment = fragment;
        this.topicId = topicId;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        // The base class's dialog handling runs first, then the deletion request for the bound
        // topic starts.
        super.cancelDialog(dialog);
        fragment.deleteTopic(topicId);
    }
}
