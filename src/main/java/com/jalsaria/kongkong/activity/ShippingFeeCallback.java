/*
 * Shows the shipping-fee estimate in an AlertDialog, or shows a toast when the request fails;
 * LifecycleCallback is tied to the given owner.
 */
package com.jalsaria.kongkong.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.jalsaria.kongbase.api.ShippingFeeApi;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * Shows the estimate: the first kilo and each further kilo.
 */
class ShippingFeeCallback extends LifecycleCallback<ShippingFeeApi.Fee> {
    private final Context context;

    ShippingFeeCallback(Object owner, Context context) {
        super(owner);
        this.context = context;
    }

    @Override
    public void success(ShippingFeeApi.Fee fee) {
        // Example: fees of 10 and 5 read as 10 yuan for the first kilo and 5 yuan for each further
        // kilo.
        new AlertDialog.Builder(context).setTitle("预估邮费")
                .setMessage("首重（1公斤）" + fee.getFirstFee() + "元，续重每公斤" + fee.getExtraFee() + "元")
                .setPositiveButton("知道了", null).show();
    }

    @Override
    public void error(ErrorInfo error) {
        // A missing error or message falls back to a generic network message.
        ToastHelper.show(context, error == null || error.getMessage() == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
