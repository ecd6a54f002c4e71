/*
 * Puts a loaded sayings list into KongSayingActivity's adapter, or shows the error's message.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.List;

/**
 * Shows the loaded sayings (a List of GeneralItem, as KongSayingListType reads them).
 */
class KongSayingLoadCallback extends Callback<Object> {
    private final KongSayingActivity activity;

    KongSayingLoadCallback(KongSayingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void success(Object sayings) {
        // The answer comes in untyped and is cast without a check; the cast fails here only if the
        // answer is not a List, and a list holding other types fails later when an element is
        // read.
        activity.adapter.setItems((List<GeneralItem>) sayings);
        // The whole list is redrawn after the items are replaced.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(activity, error.getMessage());
    }
}
