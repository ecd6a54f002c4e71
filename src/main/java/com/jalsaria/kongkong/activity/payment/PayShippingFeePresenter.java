/*
 * Contract for paying an application's shipping fee. The application must be set before refresh or
 * pay, and selectChannel only chooses the channel used by the next pay.
 */
package com.jalsaria.kongkong.activity.payment;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongkong.payment.PaymentCenter.Channel;

public interface PayShippingFeePresenter {
    void setApplication(Application application);

    /**
     * Loads the application's shipping fee order; a paid one ends the payment.
     */
    void refresh();

    void selectChannel(Channel channel);

    /**
     * Pays the fee through the selected channel.
     */
    void pay();
}
