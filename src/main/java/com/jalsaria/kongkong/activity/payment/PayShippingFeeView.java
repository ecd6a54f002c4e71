/*
 * Screen contract driven by the presenter. onPaymentSuccess can come from either refresh or pay,
 * and the presenter checks isActive before every asynchronous update.
 */
package com.jalsaria.kongkong.activity.payment;

import android.content.Context;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongkong.payment.PaymentCenter.Channel;

import java.util.List;

/**
 * What PayShippingFeePresenter shows; amounts in fen.
 */
public interface PayShippingFeeView {
    void showGiftInfo(Ad ad);

    void showShippingFee(int shippingFeeFen);

    void showPaymentAmount(int amountFen);

    void showChannels(List<Channel> channels, Channel selectedChannel);

    void enableCommit();

    void disableCommit();

    /**
     * Must turn false once the screen cannot be updated, because the presenter drops late answers
     * when it does.
     */
    boolean isActive();

    Context getContext();

    void showError(String detail);

    void ensureLoaded();

    void onPaymentSuccess();

    void onPayCancelled();

    void showPayError();

    void setStepDiagramVisible(boolean isVisible);

    void updateChannelFee(int channelFee);
}
