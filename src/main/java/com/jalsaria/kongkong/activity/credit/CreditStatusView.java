/*
 * Callbacks the presenter drives. isActive guards every asynchronous answer, so an implementation
 * must return false once the screen can no longer show UI.
 */
package com.jalsaria.kongkong.activity.credit;

import android.content.Context;

/**
 * What CreditStatusPresenter tells the credit status screen.
 */
public interface CreditStatusView {
    void showGuaranteeFragment();

    void showRedeemFragment();

    void showProgress();

    void showError(String detail);

    void showPaySuccess();

    void showPayError();

    void showRedeemSuccess();

    void showRedeemError(String detail);

    void showConfirmRedeemDialog();

    void showUnableRedeemDialog();

    boolean isActive();

    Context getContext();
}
