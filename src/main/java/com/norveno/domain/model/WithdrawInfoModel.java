/*
 * Mutable holder for withdrawal data: a long account value, a bind flag and the nested WechatInfo
 * type from WithdrawInfo, each with a plain getter and setter. The fields are package-private, so
 * code in the same package can also set them directly.
 */
package com.norveno.domain.model;

import com.jalsaria.kongbase.data.WithdrawInfo;
import com.norveno.domain.model.base.Model;

public class WithdrawInfoModel extends Model {

    long account;
    boolean isBind;
    WithdrawInfo.WechatInfo wechatInfo;

    public long getAccount() {
        return account;
    }

    public void setAccount(long account) {
        this.account = account;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public WithdrawInfo.WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(WithdrawInfo.WechatInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }
}
