/*
 * Builds account calls on the gift server: WeChat login, finishing registration with a nickname,
 * sending and verifying a mobile code, unbinding a mobile, editing profile fields, reading a badge
 * and sending a complaint. Each method names an endpoint, adds query parameters and calls makeCall
 * straight away without picking get() or post(), unlike the other provider classes. The four
 * static strings name profile field keys.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.network.Call;

import java.util.Map;

/**
 * The key fields below are static but not final, so code that reassigns one changes the key that
 * every caller sees.
 */
public class ApiUser {
    /**
     * 性别
     */
    public static String USER_GENDER = "gender";
    /**
     * 用户昵称
     */
    public static String USER_NAME = "nick";
    /**
     * 用户头像
     */
    public static String USER_AVATAR = "avatar";
    /**
     * 地区ID
     */
    public static String USER_REGIONID = "regionId";


    /**
     * 使用微信授权码登录
     *
     * @param wxCode 微信授权码
     * @return 用户信息
     */
    public static Call<UserWithToken> wxLogin(String wxCode) {
        return BxGiftClient.getClient().url("Auth.wechatLogin/")
                .addQueryParameter("code", wxCode)
                .makeCall(UserWithToken.class);
    }

    /**
     * 设置用户昵称
     *
     * @param userToken 用户 token
     * @param userName  用户昵称
     */
    public static Call<UserWithToken> setNickname(String userToken, String userName) {
        // The caller passes the token as a query parameter alongside the chosen nickname.
        return BxGiftClient.getClient().url("Auth.completeRegister/")
                .addQueryParameter("token", userToken)
                .addQueryParameter("nickname", userName)
                .makeCall(UserWithToken.class);
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    public static Call<String> sendMobileCode(String phone) {
        return BxGiftClient.getClient().url("Auth.sendMobileCode/")
                .addQueryParameter("mobile", phone)
                .makeCall(String.class);
    }

    /**
     * 解绑手机号
     *
     * @return 解绑结果
     */
    public static Call<String> unBindMobileCode() {
        return BxGiftClient.getClient().url("Auth.unBindMobile/")
                .makeCall(String.class);
    }

    /**
     * 验证验证码
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    public static Call<UserProfile> verifyMobileCode(String phone, String code) {
        // Sends the mobile number and the code together and parses the reply as a UserProfile.
        return BxGiftClient.getClient().url("Auth.verifyMobileCode/")
                .addQueryParameter("mobile", phone)
                .addQueryParameter("code", code)
                .makeCall(UserProfile.class);
    }

    /**
     * 更新用户信息
     */
    public static Call<UserProfile> updateUserInfo(Map<String, String> params) {
        // Every map entry becomes its own query parameter, so keys such as the USER_ constants
        // above decide which profile fields are sent.
        return BxGiftClient.getClient().url("User.updateUserInfo/")
                .addQueryParameter(params)
                .makeCall(UserProfile.class);
    }

    /**
     * 解绑手机号验证
     *
     * @return 验证结果
     */
    public static Call<UserProfile> verifyUnbindMobile(String code) {
        // Takes only the code; the number being unbound is not sent with it.
        return BxGiftClient.getClient().url("Auth.verifyUnbindMobile/")
                .addQueryParameter("code", code)
                .makeCall(UserProfile.class);
    }

    /**
     * 获取用户徽章
     */
    public static Call<Gift> getUserBadge(String id) {
        return BxGiftClient.getClient().url("User.badge/")
                .addQueryParameter("id", id)
                .makeCall(Gift.class);
    }

    /**
     * 投诉
     *
     * @param mobile  手机号
     * @param reason  原因
     * @param type    原因类别
     * @param json    附加信息
     */
    public static Call<String> report(String mobile, String reason, String type, String json) {
        // reason is sent under content and json under info, and the endpoint name here is
        // lowercase.
        return BxGiftClient.getClient().url("feedback.feedback")
                .addQueryParameter("mobile", mobile)
                .addQueryParameter("type", type)
                .addQueryParameter("content", reason)
                .addQueryParameter("info", json)
                .makeCall(String.class);
    }

}
