/*
 * Builds calls for the gift lifecycle on the gift server: reading an item, applying for it with an
 * address and message, appreciating it, choosing one applicant, marking it shipped and recording
 * courier details. Each method adds its arguments as query parameters to a GET on BxGiftClient and
 * returns an unexecuted Call. All methods except appreciate parse the reply as GeneralItem, and
 * appreciate returns a Gift. Nothing here enforces an order between these steps.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.network.Call;
import com.google.gson.reflect.TypeToken;

public class ApiGift {

    /**
     * 获取道具详情
     */
    public static Call< GeneralItem> getItem(String adId) {
        return BxGiftClient.getClient().url("Gift.item/")
                .addQueryParameter("adId", adId)
                .get()
                .makeCall(new TypeToken<GeneralItem>() {}.getType());
    }

    /**
     * 申请礼物
     *
     * @param adId                要申请礼物的 adId
     * @param addressId           地址id
     * @param content             留言内容
     */
    public static Call< GeneralItem> apply(String adId, String addressId, String content) {
        // Only the address id travels with the application, not the address fields themselves.
        return BxGiftClient.getClient().url("Gift.apply/")
                .addQueryParameter("adId", adId)
                .addQueryParameter("addressId", addressId)
                .addQueryParameter("content", content)
                .get()
                .makeCall(new TypeToken<GeneralItem>() {}.getType());
    }

    /**
     * 赞赏
     *
     * @param adId                赞赏的 adId
     * @param text                内容
     * @param image               图片
     * @param cityName            梦想礼物地点
     * @param distance            距离（米）
     */
    public static Call< Gift> appreciate(String adId, String text, String image, String cityName,
                                         String distance) {
        // The Javadoc gives distance in metres. It is a String that is forwarded without parsing,
        // and image is likewise sent as a plain string parameter.
        return BxGiftClient.getClient().url("Gift.appreciate/")
                .addQueryParameter("adId", adId)
                .addQueryParameter("text", text)
                .addQueryParameter("image", image)
                .addQueryParameter("cityName", cityName)
                .addQueryParameter("distance", distance)
                .get()
                .makeCall(new TypeToken<Gift>() {}.getType());
    }

    /**
     * 选择申请人
     *
     * @param adId          要申请礼物的 adId
     * @param applicationId 选为申请成功的申请id
     */
    public static Call< GeneralItem> chooseApplication(String adId, String applicationId) {
        // applicationId names which application becomes the successful one for this ad.
        return BxGiftClient.getClient().url("Gift.chooseApplication/")
                .addQueryParameter("adId", adId)
                .addQueryParameter("applicationId", applicationId)
                .get()
                .makeCall(new TypeToken<GeneralItem>() {}.getType());
    }

    /**
     * 确认发货
     *
     * @param adId 要申请礼物的 adId
     */
    public static Call< GeneralItem> ship(String adId, String shipType) {
        // shipType is sent under the query key type.
        return BxGiftClient.getClient().url("Gift.ship/")
                .addQueryParameter("adId", adId)
                .addQueryParameter("type", shipType)
                .get()
                .makeCall(new TypeToken<GeneralItem>() {}.getType());
    }

    /**
     * 填写快递信息
     *
     * @param adId 要申请礼物的 adId
     */
    public static Call< GeneralItem> setExpressInfo(String adId, String cpName, String cpNumber) {
        // cpName and cpNumber go out as vendor and code, so the names the server sees differ from
        // the Java parameter names.
        return BxGiftClient.getClient().url("Gift.setExpressInfo/")
                .addQueryParameter("adId", adId)
                .addQueryParameter("vendor", cpName)
                .addQueryParameter("code", cpNumber)
                .get()
                .makeCall(new TypeToken<GeneralItem>() {}.getType());
    }

}
