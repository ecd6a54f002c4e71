/*
 * Answers a gift operation from ViewAdActivity: success shows a toast and broadcasts the gift id,
 * failure shows the error's message.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.api.AdOperationApi;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

class OperationCallback extends LifecycleCallback<String> {
    private final ViewAdActivity activity;

    OperationCallback(ViewAdActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void success(String result) {
        ToastHelper.show(activity, "操作成功");
        // notifyOperated broadcasts the gift's id, so listeners such as EventCallback reload any
        // screen showing that gift.
        AdOperationApi.getInstance().notifyOperated(activity.gift.getId());
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(activity, error.getMessage());
    }
}
