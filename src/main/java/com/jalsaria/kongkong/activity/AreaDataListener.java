/*
 * Takes the area's tag list for the search screen, keeping a copy and showing the words.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.network.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The area's hot tags: kept for the tag suggestions and shown as the hot words.
 */
class AreaDataListener extends Callback<List<Gift.Tag>> {
    private final SearchActivity activity;

    AreaDataListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(List<Gift.Tag> tags) {
        // The copy keeps later changes to the received list out of hotTags; null stays null, and
        // showHotWords gets the original list, possibly null.
        activity.hotTags = tags == null ? null : new ArrayList<>(tags);
        activity.showHotWords(tags);
    }
}
