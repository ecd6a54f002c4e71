/*
 * Builds the device and app-config calls: app config, splash, ad config, skin and tab pop data,
 * plus reports of the device's push token and region. Most methods return an unsent HttpCall.
 * updatePushRegion and updateDeviceInfoFromContext instead enqueue their request at once and give
 * the caller nothing back. Both device reports post a form to the same updateDeviceInfo path.
 */
package com.jalsaria.kongbase.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.AdConfig;
import com.jalsaria.kongbase.data.AppConfig;
import com.jalsaria.kongbase.data.AppSkin;
import com.jalsaria.kongbase.data.SplashData;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.tools.DeviceUtil;
import com.google.gson.reflect.TypeToken;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileApi {

    public static HttpCall<AppConfig> getMobileConfig() {
        return GiftApiClient.getClient().createRequest("Mobile.config/")
                .clearBody()
                .build(new TypeToken<AppConfig>() {
                }.getType());
    }

    public static HttpCall<String> updateDeviceInfo(String pushToken) {
        // opts carries the device model and maker as JSON text under machine and manufacturer. If
        // a put fails, the object is still sent with whatever it already holds.
        JSONObject deviceOpts = new JSONObject();
        try {
            deviceOpts.put("machine", Build.MODEL);
            deviceOpts.put("manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
        }

        // A null or empty push token is sent as the text "null", so the pushToken field is never
        // blank.
        String token = TextUtils.isEmpty(pushToken) ? "null" : pushToken;

        FormBody body = new FormBody.Builder()
                .add("pushToken", token)
                .add("opts", deviceOpts.toString())
                .build();

        return GiftApiClient.getClient().createRequest("Mobile.updateDeviceInfo/")
                .setBody(body)
                .build(new TypeToken<String>() {
                }.getType());
    }

    public static void updatePushRegion(Context context, String name) {
        // When no user is logged in, nothing is sent and the method just returns.
        if (UserSession.getInstance().isLoggedIn()) {
            // The device id from DeviceUtil is sent as the push token here.
            String pushToken = DeviceUtil.getDeviceId2(context);
            FormBody body = new FormBody.Builder()
                    .add("pushToken", pushToken)
                    .add("regionName", name)
                    .build();

            GiftApiClient.getClient().createRequest("Mobile.updateDeviceInfo/")
                    .setBody(body)
                    .<String>build(String.class)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void success(String data) {
                        }

                        @Override
                        public void error(ErrorInfo errorInfo) {
                            super.error(errorInfo);
                        }

                        @Override
                        public void status(ErrorInfo status) {
                            super.status(status);
                        }
                    });
        }
    }

    public static void updateDeviceInfoFromContext(Context context) {
        // Passes the device id as the push token and enqueues with a null callback, so the caller
        // never sees the result.
        updateDeviceInfo(DeviceUtil.getDeviceId2(context)).enqueue(null);
    }


    public static HttpCall<SplashData> getSplash() {
        return GiftApiClient.getClient().createRequest("Mobile.splash/")
                .clearBody()
                .build(new TypeToken<SplashData>() {
                }.getType());
    }

    public static HttpCall<AdConfig> getAdConfig() {
        return GiftApiClient.getClient().createRequest("Mobile.getAdConfig/")
                .clearBody()
                .build(new TypeToken<AdConfig>() {
                }.getType());
    }

    public static HttpCall<AppSkin> getAppSkin() {
        return GiftApiClient.getClient().createRequest("Mobile.getAppSkin/")
                .clearBody()
                .build(new TypeToken<AppSkin>() {
                }.getType());
    }

    /**
     * Uses the same endpoint as getAppSkin, but keeps the reply as a String for callers that want
     * the raw text.
     */
    public static HttpCall<String> getAppSkinString() {
        return GiftApiClient.getClient().createRequest("Mobile.getAppSkin/")
                .clearBody()
                .build(new TypeToken<String>() {
                }.getType());
    }

    public static HttpCall<String> getMyTabPop() {
        return GiftApiClient.getClient().createRequest("Mobile.getMyTabPop/")
                .clearBody()
                .build(new TypeToken<String>() {
                }.getType());
    }

}
