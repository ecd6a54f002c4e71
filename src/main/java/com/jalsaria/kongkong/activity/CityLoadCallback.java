/*
 * Hands the loaded tag list to the post screen's updateTags.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.network.callback.Callback;

import java.util.List;

/**
 * Shows the area's hot tags for the post to choose from.
 */
class CityLoadCallback extends Callback<List<Gift.Tag>> {
    private final PostActivity activity;

    CityLoadCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(List<Gift.Tag> tags) {
        // The answer may arrive after the screen has begun closing; the tags are then dropped.
        if (!activity.isFinishing()) {
            activity.updateTags(tags);
        }
    }
}
