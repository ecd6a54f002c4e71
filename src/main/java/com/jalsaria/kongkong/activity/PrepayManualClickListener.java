/*
 * Shows a PopupDialog on a tap, built from the ad_prepay_info and prepay_manual string resources.
 * The dialog has one dismiss button, and this listener attaches no further action.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.PopupDialog;

class PrepayManualClickListener implements View.OnClickListener {
    private final ApplyDonateActivity activity;

    PrepayManualClickListener(ApplyDonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PopupDialog(activity, activity.getString(R.string.ad_prepay_info), activity.getString(R.string.prepay_manual),
                null, new DialogButton("知道了"), null).show();
    }
}
