/*
 * Keeps two flags, hasCreditGuarantee and canRedeem, which every successful server answer
 * overwrites. loadStatus, payDeposit and redeem each post a request through GiftApiClient and
 * report back through CreditStatusView. showStatus turns hasCreditGuarantee into the guarantee or
 * the redeem fragment, and checkRedeem turns canRedeem into the confirm or the unable dialog.
 * checkRedeem reads only the cached flag, so it reflects the last successful answer, and it is
 * false before any answer.
 */
package com.jalsaria.kongkong.activity.credit;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * Reads the status (Credit.status: hasCreditGuarantee, canRedeem) and shows the guarantee or the
 * redeem page; pays the deposit (Credit.payDeposit) and redeems it (Credit.redeem).
 */
public class CreditStatusPresenterImpl implements CreditStatusPresenter {
    private final CreditStatusView view;
    /**
     * Starts false and can be seeded through setHasCreditGuarantee before loadStatus replaces it.
     */
    private boolean hasCreditGuarantee = false;
    /**
     * Stays false until a response arrives, so a redeem asked for before the first successful load
     * shows the unable dialog.
     */
    private boolean canRedeem = false;

    public CreditStatusPresenterImpl(CreditStatusView view) {
        this.view = view;
    }

    @Override
    public void setHasCreditGuarantee(boolean hasCreditGuarantee) {
        this.hasCreditGuarantee = hasCreditGuarantee;
    }

    @Override
    public void loadStatus() {
        view.showProgress();
        GiftApiClient.getClient().createRequest("Credit.status/").<JsonObject>build(JsonObject.class)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject status) {
                        // The response must carry both keys as booleans, because JsonObject.get
                        // returns null for a missing key and the call then throws.
                        hasCreditGuarantee = status.get("hasCreditGuarantee").getAsBoolean();
                        canRedeem = status.get("canRedeem").getAsBoolean();
                        // showStatus checks isActive itself, so the flags are updated even when
                        // the screen has already gone.
                        showStatus();
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        if (view.isActive()) {
                            // A null error falls back to the generic message asking the user to
                            // retry later because the network is weak.
                            view.showError(error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
                            // After an error the previous flags still pick a fragment; e.g. a
                            // seeded true still shows the guarantee page.
                            showStatus();
                        }
                    }
                });
    }

    private void showStatus() {
        // Fragment transactions are skipped once the view reports it is inactive.
        if (!view.isActive()) {
            return;
        }
        if (hasCreditGuarantee) {
            view.showGuaranteeFragment();
        } else {
            view.showRedeemFragment();
        }
    }

    @Override
    public void payDeposit() {
        view.showProgress();
        GiftApiClient.getClient().createRequest("Credit.payDeposit/").<JsonObject>build(JsonObject.class)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject status) {
                        // The pay answer refreshes both flags but shows no fragment; what follows
                        // showPaySuccess is up to the view.
                        hasCreditGuarantee = status.get("hasCreditGuarantee").getAsBoolean();
                        canRedeem = status.get("canRedeem").getAsBoolean();
                        if (view.isActive()) {
                            view.showPaySuccess();
                        }
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        if (view.isActive()) {
                            view.showPayError();
                        }
                    }
                });
    }

    @Override
    public void checkRedeem() {
        // No request is made; e.g. canRedeem false after a load shows the unable dialog without
        // asking the server.
        if (canRedeem) {
            view.showConfirmRedeemDialog();
        } else {
            view.showUnableRedeemDialog();
        }
    }

    @Override
    public void redeem() {
        view.showProgress();
        GiftApiClient.getClient().createRequest("Credit.redeem/").<JsonObject>build(JsonObject.class)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject status) {
                        // After a redeem the flags follow the server's answer, so a later
                        // checkRedeem uses the new canRedeem.
                        hasCreditGuarantee = status.get("hasCreditGuarantee").getAsBoolean();
                        canRedeem = status.get("canRedeem").getAsBoolean();
                        if (view.isActive()) {
                            view.showRedeemSuccess();
                        }
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        if (view.isActive()) {
                            // The redeem error uses the same null fallback text as loadStatus.
                            view.showRedeemError(error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
                        }
                    }
                });
    }
}
