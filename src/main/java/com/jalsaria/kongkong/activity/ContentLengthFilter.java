/*
 * Wraps the platform length filter so that an edit which would go past max is trimmed by the
 * parent and also answered with a toast naming the limit.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * Keeps the text at most max characters and says so when typing or pasting goes past it.
 */
class ContentLengthFilter extends InputFilter.LengthFilter {
    private final Context context;
    private final int max;

    ContentLengthFilter(Context context, int max) {
        super(max);
        this.context = context;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the whole edit fits, and a cut replacement otherwise. So
        // a non-null result means the limit was hit: with max 5, 4 chars kept and a 3-char paste,
        // it keeps 1 char and the toast shows.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null) {
            ToastHelper.show(context, "最多输入" + max + "字");
        }
        return result;
    }
}
