/*
 * Enum singleton that sends a WeChat payment through an IWXAPI. The API object is created on the
 * first pay call, from the context passed in that call, and is reused after that. isPaySupport
 * reads api, so it can only be used once pay has created it.
 */
package com.jalsaria.kongkong.payment.WeChatPay;

import android.content.Context;

import com.jalsaria.kongkong.wxapi.WxHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

public enum  WeChatPay {

    INSTANCE;

    private IWXAPI api;

    public void pay(Context context, WeChatPayRequest request) {
        if (api == null)
            api = WxHelper.createApi(context);
        // If the installed WeChat reports a supported API level below the threshold, nothing is
        // sent and the caller gets no signal.
        if (isPaySupport()) {
            api.registerApp(request.appId);
            sendPayRequest(request);
        }
    }

    /**
     * Copies each field of the request into a PayReq unchanged and sends it through the registered
     * API.
     */
    private void sendPayRequest(WeChatPayRequest request) {
        PayReq req = new PayReq();
        req.appId = request.appId;
        req.partnerId = request.partnerId;
        req.prepayId = request.prepayId;
        req.nonceStr = request.nonceStr;
        req.timeStamp = request.timeStamp;
        req.packageValue = request.packageValue;
        req.sign = request.sign;
        api.sendReq(req);
    }

    /**
     * check if support wechat pay
     */
    public boolean isPaySupport() {
        return api.getWXAppSupportAPI() >= 570425345;
    }
}
