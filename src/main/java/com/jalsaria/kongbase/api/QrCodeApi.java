/*
 * Builds one unsent call on the shared gift client that returns the QR image URL as plain text.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.HttpCall;

public class QrCodeApi {
    public static HttpCall<String> getQrImageUrl() {
        return GiftApiClient.getClient().createRequest("Mobile.qrImageUrl")
                .clearBody()
                .build(String.class);
    }

}
