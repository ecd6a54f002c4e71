/*
 * Receives the server's prepay order as a JSON string and starts the WeChat payment through
 * PaymentCenter.
 */
package com.jalsaria.kongkong.activity;

import android.widget.Toast;

import com.base.tools.GsonHelper;
import com.jalsaria.kongkong.payment.PaymentCenter;
import com.jalsaria.kongkong.payment.WeChatPay.WeChatPayRequest;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * Hands the prepay order the server made to WeChat.
 */
class PrePayCallback extends Callback<String> {
    private final PayActivity activity;

    PrePayCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String order) {
        // The answer is parsed with Gson into a WeChatPayRequest before it is handed to
        // PaymentCenter.pay.
        PaymentCenter.pay(activity, GsonHelper.getGson().fromJson(order, WeChatPayRequest.class));
    }

    @Override
    public void error(ErrorInfo error) {
        // A null error falls back to a fixed message.
        Toast.makeText(activity, error == null ? "获取订单失败" : error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
