/*
 * Positive button of the no-guarantee dialog: the user chose to continue, so they go on to the
 * application form.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.DialogInterface;

class ApplyConfirmListener implements DialogInterface.OnClickListener {
    private final OtherContactBarFragment fragment;

    ApplyConfirmListener(OtherContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.goApplyDonate();
    }
}
