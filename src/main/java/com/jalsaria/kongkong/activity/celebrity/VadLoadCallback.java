/*
 * Lifecycle-bound callback that receives the detail page's Celebrity. Success stores it on the
 * activity and binds the views; error ends the progress and refresh indicators and shows the
 * message in a toast.
 */
package com.jalsaria.kongkong.activity.celebrity;

import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

class VadLoadCallback extends LifecycleCallback<Celebrity> {
    private final CelebrityVADActivity activity;

    VadLoadCallback(CelebrityVADActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void success(Celebrity result) {
        // The celebrity is assigned first because the menu and screen-mode listeners read it from
        // the activity.
        activity.celebrity = result;
        activity.refreshLayout.onRefreshComplete();
        activity.bindCelebrity();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        activity.refreshLayout.onRefreshComplete();
        ToastHelper.show(activity, error.getMessage());
    }
}
