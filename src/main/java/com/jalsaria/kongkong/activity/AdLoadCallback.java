/*
 * Takes the loaded item for the post form; both outcomes dismiss the progress dialog, and an error
 * only shows its message.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The post to edit, loaded by its id, fills the form.
 */
class AdLoadCallback extends Callback<GeneralItem> {
    private final PostActivity activity;

    AdLoadCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(GeneralItem item) {
        activity.dismissProgress();
        // A null item leaves gift null, yet fillFromGift is still called, so it has to cope with
        // no gift.
        activity.gift = item == null ? null : item.getDisplayData(Gift.class);
        activity.fillFromGift();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        ToastHelper.show(activity, error.getMessage());
    }
}
