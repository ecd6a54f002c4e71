/*
 * Callback that ChannelAdapter calls with a tapped channel, after redrawing.
 */
package com.jalsaria.kongkong.adapter;

import com.jalsaria.kongkong.payment.PaymentCenter.Channel;

public interface ChannelSelectListener {
    void onChannelSelected(Channel channel);
}
