/*
 * Removes newline characters from PostActivity's title field after every edit.
 */
package com.jalsaria.kongkong.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The title is one line: line breaks typed or pasted into it are taken out.
 */
class TitleTextWatcher implements TextWatcher {
    private final PostActivity activity;

    TitleTextWatcher(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks from the end, so a deletion does not shift the positions still to be checked. For
        // example, "a\nb\n" loses index 3, then index 1, and becomes "ab". Deleting here fires the
        // watcher again, and that pass finds no newline.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == '\n') {
                s.delete(i, i + 1);
            }
        }
    }
}
