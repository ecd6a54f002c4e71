package com.jalsaria.kongkong.payment;

/**
 * A payment that PaymentCenter hands to its channel (WeChatPayRequest).
 */
public interface PaymentRequest {
}
