/*
 * Listens for gift operations broadcast through AdOperationApi and reloads ViewAdActivity for the
 * matching gift only.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.api.AdOperationApi;

/**
 * An operation done on the shown gift (here or on another screen) reloads it.
 */
class EventCallback implements AdOperationApi.EventListener {
    private final ViewAdActivity activity;

    EventCallback(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperated(String adId) {
        // A finishing screen or an unloaded gift is skipped, and the id check stops a reload
        // caused by another gift's operation.
        if (!activity.isFinishing() && activity.gift != null && adId.equals(activity.gift.getId())) {
            activity.loadAd();
        }
    }
}
