/*
 * Answers the gift load for WriteThanksActivity: progress is dismissed on either outcome, then the
 * gift is stored and bound, or the error text is shown.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The received gift the thanks is for, loaded by its id.
 */
class GiftLoadCallback extends Callback<GeneralItem> {
    private final WriteThanksActivity activity;

    GiftLoadCallback(WriteThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(GeneralItem item) {
        activity.dismissProgress();
        // The item is unwrapped to its Gift display data; a null item, or one without it, leaves
        // the screen's gift unchanged and binds nothing.
        Gift gift = item == null ? null : item.getDisplayData(Gift.class);
        if (gift != null) {
            // The field is set before bindGift, so the activity's gift is already current while
            // binding runs.
            activity.gift = gift;
            activity.bindGift(gift);
        }
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        ToastHelper.show(activity, error.getMessage());
    }
}
