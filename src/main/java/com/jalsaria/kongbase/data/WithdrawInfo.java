/*
 * Serializable withdrawal state: an int bind flag, a long account and an optional nested info with
 * nick and avatar.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {
    private static final long serialVersionUID = 2855777696526834548L;

    public int isBind; // 0：未绑定微信账号，1：已绑定微信账号
    public long account;
    public WechatInfo wechatInfo;

    public static class WechatInfo implements Serializable {
        /**
         * Reuses the outer class's serialVersionUID, which Java checks for each class on its own.
         */
        private static final long serialVersionUID = 2855777696526834548L;

        public String nick;
        public String avatar;
    }
}
