/*
 * Empties the search field; like any edit, setting the text fires the text watchers attached to
 * the field.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * The search field's delete icon clears the typed text.
 */
class SearchDeleteClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchDeleteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
