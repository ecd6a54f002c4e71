/*
 * Serializable account summary with two int figures, account and vouch, plus a withdraw switch and
 * a withdraw action string, all read and written through plain accessors.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class PersonalAccountDataModel implements Serializable {
    private int account;
    private int vouch;
    /**
     * When nothing sets them, withdrawSwitch keeps the Java default false and withdrawAction stays
     * null.
     */
    private boolean           withdrawSwitch;
    private String            withdrawAction;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getVouch() {
        return vouch;
    }

    public void setVouch(int vouch) {
        this.vouch = vouch;
    }

    public boolean isWithdrawSwitch() {
        return withdrawSwitch;
    }

    public void setWithdrawSwitch(boolean withdrawSwitch) {
        this.withdrawSwitch = withdrawSwitch;
    }

    public String getWithdrawAction() {
        return withdrawAction;
    }

    public void setWithdrawAction(String withdrawAction) {
        this.withdrawAction = withdrawAction;
    }

}
