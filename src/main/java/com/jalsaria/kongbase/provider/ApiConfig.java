/*
 * Exposes one call that asks the gift server, through a GET, for the download QR image address and
 * returns it as a String.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.network.Call;

public class ApiConfig {

    /**
     * 获取下载二维码
     *
     * @return 二维码图片地址
     */
    public static Call<String> getDownloadUrlImg() {
        return BxGiftClient.getClient().url("Mobile.qrImageUrl")
                .get()
                .makeCall(String.class);
    }
}
