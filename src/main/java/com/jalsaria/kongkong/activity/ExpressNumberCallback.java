/*
 * Handles the answer to an express number submit; both paths dismiss the progress first.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * A saved express number closes the screen with RESULT_OK; a refused one shows the server's reason.
 */
class ExpressNumberCallback extends Callback<String> {
    private final FillExpressNumberActivity activity;
    private final String companyCode;

    ExpressNumberCallback(FillExpressNumberActivity activity, String companyCode) {
        this.activity = activity;
        this.companyCode = companyCode;
    }

    @Override
    public void success(String result) {
        activity.dismissProgress();
        ToastHelper.show(activity, "填写快递单号成功！");
        // The launching intent is reused with company_code added, so the caller gets its own
        // extras back plus the chosen courier.
        activity.setResult(FillExpressNumberActivity.RESULT_OK, activity.getIntent().putExtra("company_code", companyCode));
        activity.finish();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        // When the error or its message is missing, a generic retry text is shown instead, and the
        // screen stays open for another try.
        ToastHelper.show(activity, error == null || error.getMessage() == null ? "请求失败，请稍后尝试" : error.getMessage());
    }
}
