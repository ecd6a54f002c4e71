/*
 * Passes the search field's text to SearchActivity.updateSuggestions after every change.
 */
package com.jalsaria.kongkong.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the typed text updates the city and tag suggestions.
 */
class SearchTextWatcher implements TextWatcher {
    private final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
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
        // Only the finished text is used; every edit, including one made in code, reaches
        // updateSuggestions with the whole text.
        activity.updateSuggestions(s.toString());
    }
}
