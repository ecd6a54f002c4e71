/*
 * Public mutable fields with no logic. Each one holds a value of the signed prepay order, to be
 * passed to the payment channel as it is.
 */
package com.jalsaria.kongkong.payment.WeChatPay;

import com.jalsaria.kongkong.payment.PaymentRequest;

/**
 * A WeChat prepay order as the backend signed it.
 */
public class WeChatPayRequest implements PaymentRequest {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
