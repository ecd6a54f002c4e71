// WeChat SDK stand-in (stubs/): a payment the app asks WeChat to make, with the prepay order its
// backend got (IWXAPI.sendReq).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
