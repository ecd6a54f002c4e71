/*
 * Launches ScanActivity for a result; code 2 keeps its answer apart from the courier picker, which
 * answers under 1 on the same screen.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;

import com.jalsaria.qrcode.scan.ScanActivity;

/**
 * Scans the waybill's code; its text comes back as "qrcode" under request code 2.
 */
class ExpressScanClickListener implements View.OnClickListener {
    private final FillExpressNumberActivity activity;

    ExpressScanClickListener(FillExpressNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), 2);
    }
}
