/*
 * Limits the reason typed on the apply-donate screen to max characters and shows a toast naming
 * the limit whenever the input is cut to fit.
 */
package com.jalsaria.kongkong.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * Keeps the reason within max characters and says so when text is cut.
 */
class ReasonLengthFilter extends InputFilter.LengthFilter {
    private final ApplyDonateActivity activity;
    private final int max;

    ReasonLengthFilter(ApplyDonateActivity activity, int max) {
        super(max);
        this.activity = activity;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the input is kept as is, and otherwise the part that
        // fits, which may be empty; so a non-null result means text was cut.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null) {
            ToastHelper.show(activity, "申请理由最多" + max + "字");
        }
        return result;
    }
}
