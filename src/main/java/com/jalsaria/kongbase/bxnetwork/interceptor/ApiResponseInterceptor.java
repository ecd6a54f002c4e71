/*
 * Replaces each network response body after parsing the server's JSON envelope into ApiResponse.
 * On success the body becomes just the result, or a wrapper holding result and extra, and cache
 * headers come from the envelope's expiry. On failure the body becomes a serialized ApiResponse
 * with code and message, usually under HTTP 401. Action envelopes trigger navigation and return
 * 200.
 */
package com.jalsaria.kongbase.bxnetwork.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.jalsaria.kongbase.bxnetwork.internal.ApiResponse;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.support.Interceptors;
import com.jalsaria.router.UriRouter;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiResponseInterceptor extends Interceptors.BaseInterceptor {

    @Override
    public Response interceptResponse(Response originResponse) throws IOException {
        Gson gson = GsonHelper.getGson();
        // Reading the body consumes it, so every branch below must attach a new body.
        String bStr = originResponse.body().string();
        ApiResponse response;
        try {
            response = gson.fromJson(bStr, ApiResponse.class);
        } catch (Exception ex){
            Log.e("解析错误", bStr);
            // Unparseable text is returned inside an error envelope with a fixed code, keeping the
            // original HTTP status.
            Response.Builder builder = originResponse.newBuilder();
            ApiResponse err = new ApiResponse(8327170, bStr);
            return  builder.body(ResponseBody.create(HttpCall.JSON_TYPE, gson.toJson(err))).build();
        }
        // Gson yields null for an empty body, which becomes a 401 with a fixed code.
        if(response == null){
            Response.Builder builder = originResponse.newBuilder();
            builder.code(401);
            ApiResponse err = new ApiResponse(8327169, "服务器出错");
            return  builder.body(ResponseBody.create(HttpCall.JSON_TYPE, gson.toJson(err))).build();
        }
        // Opens the envelope's action on the activity ActivityTracker reports, then answers 200
        // with the envelope's code and message.
        if ("action".equals(response.getType())) {
            // 直接跳转
            UriRouter.open(ActivityTracker.getInstance().getCurrentActivity(), response.getAction());
            Response.Builder builder = originResponse.newBuilder();
            builder.code(200);
            ApiResponse err;
            if (response.getCode() != 0) {
                err = new ApiResponse(response.getCode(), response.getMessage());
            } else {
                err = new ApiResponse(0, response.getMessage());
            }
            return builder.body(ResponseBody.create(HttpCall.JSON_TYPE, gson.toJson(err))).build();
        }
        // A status-type envelope falls into the error branch even when error is 0, and its code
        // field is then reported.
        if (response.getError() == 0 && !"status".equals(response.getType())) {
            Response.Builder builder = originResponse.newBuilder();
            long expireInSeconds = response.getExpireInSeconds();
            // A positive expiry such as 300 becomes max-age=300. Vary gains the signing headers so
            // cached entries are kept per token, device, key, version and agent. With no earlier
            // Vary, the joined value starts with a comma.
            if (expireInSeconds > 0) {
                builder.header("Cache-Control", "max-age=" + expireInSeconds);
                String vary = originResponse.header("Vary");
                builder.header("Vary", TextUtils.join(",", new String[]{vary == null ? "" : vary, "BAPI-USER-TOKEN", "udid", "BAPI-APP-KEY", "APP-VERSION", "User-Agent"}));
            }
            String resultStr;
            Object result = response.getResult();
            Object extra = response.getExtra();
            if(extra == null){
                if(result != null){
                    if(result instanceof String){
                        resultStr = (String)result;
                    } else {
                        resultStr = gson.toJson(response.getResult());
                    }
                } else {
                    resultStr = "";
                }
            } else {
                // Both values are re-parsed into JSON values; on a JSONException the wrapper may
                // be only partly filled.
                JSONObject resWrapper = new JSONObject();
                try {
                    resWrapper.put("interceptor_result", new JSONTokener(gson.toJson(result)).nextValue());
                    resWrapper.put("interceptor_extra", new JSONTokener(gson.toJson(extra)).nextValue());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultStr = resWrapper.toString();
            }
            // Removed because the new body is uncompressed and has a different length.
            return builder.removeHeader("Content-Encoding").removeHeader("Content-Length")
                    .body(ResponseBody.create(HttpCall.JSON_TYPE, resultStr)).build();
        } else {
            Response.Builder builder = originResponse.newBuilder();
            builder.code(401);
            ApiResponse err;
            if (response.getError() != 0) {
                err = new ApiResponse(response.getError(), response.getMessage());
            } else {
                err = new ApiResponse(response.getCode(), response.getMessage());
            }
            return builder.body(ResponseBody.create(HttpCall.JSON_TYPE, gson.toJson(err))).build();
        }
    }
}
