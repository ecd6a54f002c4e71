/*
 * Contract between the credit status screen and its logic. loadStatus fetches the state,
 * checkRedeem picks a dialog, and payDeposit and redeem call the server.
 */
package com.jalsaria.kongkong.activity.credit;

/**
 * The user's credit guarantee: whether they have one (their deposit is paid), paying the deposit,
 * and redeeming it.
 */
public interface CreditStatusPresenter {
    void setHasCreditGuarantee(boolean hasCreditGuarantee);

    void loadStatus();

    void payDeposit();

    void checkRedeem();

    void redeem();
}
