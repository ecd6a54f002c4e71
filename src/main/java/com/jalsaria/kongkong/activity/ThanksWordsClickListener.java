/*
 * Clears the error of WriteThanksActivity's thanksWords field on a tap; the field is read at click
 * time, not when the listener is built.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Touching the words again clears their error.
 */
class ThanksWordsClickListener implements View.OnClickListener {
    private final WriteThanksActivity activity;

    ThanksWordsClickListener(WriteThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passing null removes both the error icon and its message from the field.
        activity.thanksWords.setError(null);
    }
}
