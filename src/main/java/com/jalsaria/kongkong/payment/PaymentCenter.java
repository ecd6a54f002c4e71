/*
 * Static entry point for payments. pay hands a request to the handler for its concrete type; only
 * WeChatPayRequest is handled, and any other request is dropped without notice. getChannels builds
 * a new list on each call, with WECHAT first and LKK second, and WECHAT is the default.
 */
package com.jalsaria.kongkong.payment;

import android.content.Context;

import com.jalsaria.kongkong.payment.WeChatPay.WeChatPay;
import com.jalsaria.kongkong.payment.WeChatPay.WeChatPayRequest;

import java.util.ArrayList;
import java.util.List;

public class PaymentCenter {

    public static void pay(Context context, PaymentRequest request) {
        if (request instanceof WeChatPayRequest)
            WeChatPay.INSTANCE.pay(context, (WeChatPayRequest) request);
    }

    public static List<Channel> getChannels() {
        List<Channel> channels = new ArrayList<>();
        channels.add(Channel.WECHAT);
        channels.add(Channel.LKK);
        return channels;
    }

    public static Channel getDefaultChannel() {
        return Channel.WECHAT;
    }

    public enum Channel {
        WECHAT,
        LKK
    }

}
