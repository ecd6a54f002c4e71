/*
 * Reads an account amount, a bind flag, and nick and avatar from the nested wechatInfo object of
 * one JSON object.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norveno.domain.selector.base.Selector;

public class WithdrawInfoSelector extends Selector {


    public WithdrawInfoSelector(JsonElement item) {
        super(item);
    }

//response=

    // "isBind": 1, 账号是否绑定了微信号，1表示绑定过，否则表示没有。
    // "account": 12, 账户可提取的金币
    // "wechatInfo": {"nick", "avatar"}
    public Double getAccount() {
        // Divides by 100: a raw 1250 becomes 12.5, and a missing value stays null.
        Double val = getAsDouble(getJson(), "account");
        return val == null ? null : val / 100;
    }

    public boolean isBind() {
        // Only an exact 1 means bound; missing or other values give false.
        Integer iv = getAsInt(getJson(), "isBind");
        return iv != null && iv == 1;
    }

    public String getAvatar() {
        return getAsString(getWechatInfo(), "avatar");
    }

    public String getNick() {
        return getAsString(getWechatInfo(), "nick");
    }

    private JsonObject getWechatInfo() {
        return getAsJsonObject(getJson(), "wechatInfo");
    }
}
