/*
 * Holds the application, the chosen payment channel and a paying flag between calls. refresh
 * redraws the static info, disables commit and fetches the order through ShippingFeeApi. pay posts
 * the payment, then either finishes at once or hands a WeChat request to PaymentCenter. The paying
 * flag links the two: it is set when a WeChat request is handed over, and the next refresh that
 * still finds the order unpaid reports a failure.
 */
package com.jalsaria.kongkong.activity.payment;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.api.ShippingFeeApi;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongkong.payment.PaymentCenter;
import com.jalsaria.kongkong.payment.PaymentCenter.Channel;
import com.jalsaria.kongkong.payment.WeChatPay.WeChatPayRequest;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.google.gson.JsonObject;

/**
 * The order is read again on each refresh (each resume of the screen): after WeChat has answered,
 * only the backend knows whether the fee was paid. A payment through the account balance (LKK)
 * is settled by the backend at once.
 */
class PayShippingFeePresenterImpl implements PayShippingFeePresenter {
    private final PayShippingFeeView view;
    private Application application;
    /**
     * Uses PaymentCenter's default channel until selectChannel replaces it.
     */
    private Channel channel = PaymentCenter.getDefaultChannel();
    /** A WeChat payment was handed over and its outcome is not known yet. */
    private boolean paying;

    PayShippingFeePresenterImpl(PayShippingFeeView view) {
        this.view = view;
    }

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void refresh() {
        // Without an application nothing is shown or loaded.
        if (application == null) {
            return;
        }
        view.showGiftInfo(application.getAd());
        view.setStepDiagramVisible(application.isLKKExpress());
        view.showChannels(PaymentCenter.getChannels(), channel);
        // Commit stays disabled until the order comes back unpaid, so pay cannot run before the
        // fee is known.
        view.disableCommit();
        ShippingFeeApi.getOrder(application.getId()).enqueue(new Callback<ShippingFeeApi.Order>() {
            @Override
            public void success(ShippingFeeApi.Order order) {
                if (!view.isActive()) {
                    return;
                }
                // The same fee in fen fills both the fee and the payable amount; no channel fee is
                // added here.
                view.showShippingFee(order.getShippingFee());
                view.showPaymentAmount(order.getShippingFee());
                if (order.isPaid()) {
                    view.onPaymentSuccess();
                } else {
                    // E.g. WeChat returns, the screen resumes, and the order is still unpaid while
                    // paying is set: the error is shown once and the flag is cleared.
                    if (paying) {
                        paying = false;
                        view.showPayError();
                    }
                    view.enableCommit();
                }
            }

            @Override
            public void error(ErrorInfo error) {
                if (view.isActive()) {
                    // On error commit stays disabled, as it was disabled above.
                    view.showError(error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
                }
            }
        });
    }

    @Override
    public void selectChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void pay() {
        view.ensureLoaded();
        view.disableCommit();
        // channel.name() sends the enum constant's name as the channel identifier; application
        // must be non-null here.
        ShippingFeeApi.pay(application.getId(), channel.name()).enqueue(new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result) {
                if (!view.isActive()) {
                    return;
                }
                // A true paid flag ends the payment at once; otherwise the whole result is parsed
                // as a WeChatPayRequest.
                if (result.has("paid") && result.get("paid").getAsBoolean()) {
                    view.onPaymentSuccess();
                } else {
                    // Set before the hand-over so that the refresh on resume can judge the
                    // outcome.
                    paying = true;
                    PaymentCenter.pay(view.getContext(), GsonHelper.getGson().fromJson(result, WeChatPayRequest.class));
                }
            }

            @Override
            public void error(ErrorInfo error) {
                if (view.isActive()) {
                    view.showError(error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
                    // Commit is enabled again so the user can retry.
                    view.enableCommit();
                }
            }
        });
    }
}
