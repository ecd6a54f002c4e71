/*
 * Builds the login, registration and profile calls on the shared gift client, each returned unsent
 * as an HttpCall for the caller to execute or enqueue. Login by WeChat code or by phone code
 * yields a UserWithToken. The phone flow first requests a code by text or voice, then verifies it
 * or logs in with it. Unlike most API classes here, none of these requests call clearBody.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.UserBadgeProfile;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.network.HttpCall;

import java.util.Map;

public class AuthApi {

    /**
     * Key names for user fields. updateUserInfo forwards its map keys unchanged, so a caller
     * filling that map must use the server's exact names, such as these.
     */
    public static String KEY_NICK = "nick";
    public static String KEY_GENDER = "gender";
    public static String KEY_AVATAR = "avatar";
    public static String KEY_REGION_ID = "regionId";

    public static HttpCall<UserWithToken> wechatLogin(String code) {
        return GiftApiClient.getClient().createRequest("Auth.wechatLogin/")
                .addParam("code", code)
                .build(UserWithToken.class);
    }

    public static HttpCall<UserWithToken> wechatBind(String code) {
        return GiftApiClient.getClient().createRequest("Auth.wechatBind/")
                .addParam("code", code)
                .build(UserWithToken.class);
    }

    /**
     * The path is passed as given, with no trailing slash, unlike most paths here. mobileLogin and
     * getNewToken are the same.
     */
    public static HttpCall<String> sendVoiceMobileCode(String mobile) {
        return GiftApiClient.getClient().createRequest("Auth.sendVoiceMobileCode")
                .addParam("mobile", mobile)
                .build(String.class);
    }

    public static HttpCall<UserWithToken> completeRegister(String token, String nickname) {
        return GiftApiClient.getClient().createRequest("Auth.completeRegister/")
                .addParam("token", token)
                .addParam("nickname", nickname)
                .build(UserWithToken.class);
    }

    public static HttpCall<UserWithToken> completeMobileRegister(String token, String nickname, String avatar) {
        return GiftApiClient.getClient().createRequest("Auth.completeMobileRegister/")
                .addParam("token", token)
                .addParam("nickname", nickname)
                .addParam("avatar", avatar)
                .build(UserWithToken.class);
    }

    public static HttpCall<String> sendMobileCode(String mobile) {
        return GiftApiClient.getClient().createRequest("Auth.sendMobileCode/")
                .addParam("mobile", mobile)
                .build(String.class);
    }

    /**
     * Checks a code without logging in and yields a UserProfile. mobileLogin takes the same two
     * values and yields a UserWithToken.
     */
    public static HttpCall<UserProfile> verifyMobileCode(String mobile, String code) {
        return GiftApiClient.getClient().createRequest("Auth.verifyMobileCode/")
                .addParam("mobile", mobile)
                .addParam("code", code)
                .build(UserProfile.class);
    }

    public static HttpCall<UserWithToken> mobileLogin(String mobile, String code) {
        return GiftApiClient.getClient().createRequest("Auth.mobileLogin")
                .addParam("mobile", mobile)
                .addParam("code", code)
                .build(UserWithToken.class);
    }

    public static HttpCall<UserProfile> verifyUnbindMobile(String code) {
        return GiftApiClient.getClient().createRequest("Auth.verifyUnbindMobile/")
                .addParam("code", code)
                .build(UserProfile.class);
    }

    /**
     * Every entry of params is added as a request parameter as it stands. Nothing is checked or
     * renamed here.
     */
    public static HttpCall<UserProfile> updateUserInfo(Map<String, String> params) {
        return GiftApiClient.getClient().createRequest("User.updateUserInfo/")
                .addParams(params)
                .build(UserProfile.class);
    }

    public static HttpCall<UserBadgeProfile> getUserBadge(String id) {
        return GiftApiClient.getClient().createRequest("User.badge/")
                .addParam("id", id)
                .build(UserBadgeProfile.class);
    }

    /**
     * No parameters are added, and the new token comes back as plain text.
     */
    public static HttpCall<String> getNewToken() {
        return GiftApiClient.getClient().createRequest("User.getNewToken")
                .build(String.class);
    }
}
