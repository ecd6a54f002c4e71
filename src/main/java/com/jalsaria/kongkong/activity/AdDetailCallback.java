/*
 * Handles the gift-detail response for the ad screen. Both outcomes end the pull-to-refresh first,
 * then either show the gift or hand over to showError.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * The loaded gift is shown; a gift that is gone shows the empty page, another error the retry.
 */
class AdDetailCallback extends LifecycleCallback<GeneralItem> {
    private final ViewAdActivity activity;

    AdDetailCallback(ViewAdActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void success(GeneralItem item) {
        activity.refreshLayout.onRefreshComplete();
        // A null Gift from the item goes to showError with no message and the flag true.
        activity.gift = item.getDisplayData(Gift.class);
        if (activity.gift == null) {
            activity.showError(null, true);
        } else {
            // Hiding the error view before refreshViews clears an error left by an earlier failed
            // load.
            activity.errorView.setVisibility(android.view.View.GONE);
            activity.refreshViews();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        activity.refreshLayout.onRefreshComplete();
        // Only code 2011 sets the flag, matching the null-gift case; any other code shows its
        // message with the flag false.
        activity.showError(error.getMessage(), error.getCode() == 2011);
    }
}
