/*
 * Serializable holder of an int coin balance, a sign-in flag and a help link string, each reached
 * only through a plain getter and setter pair.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class CoinAccount implements Serializable {

    private int account;
    private boolean signIn;
    private String helpLink;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }
}
