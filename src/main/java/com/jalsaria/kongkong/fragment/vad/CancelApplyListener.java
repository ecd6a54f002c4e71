/*
 * Negative button handler for the apply confirmation dialog; the dialog and the which argument are
 * ignored, and the fragment opens the credit guarantee page.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.DialogInterface;

/**
 * Instead of applying, the user reads about the credit guarantee.
 */
class CancelApplyListener implements DialogInterface.OnClickListener {
    private final OtherContactBarFragment fragment;

    CancelApplyListener(OtherContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openCreditGuarantee();
    }
}
