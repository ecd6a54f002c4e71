/*
 * Rewrites each raw response whose body is the server's ApiResponse envelope into the form the
 * rest of the stack expects. The body is read once as a string and parsed with the shared Gson.
 * Depending on the envelope, the response becomes the bare result with caching headers, a JSON
 * object holding result and extra, a status body, a 200 after opening an action route on the
 * current Activity, or an HTTP 401 carrying an ApiResponse error. The 401 form is what
 * ApiSubscriber later parses from the error body, so that onFailure gets the server's message and
 * code.
 */
package com.norveno.data.network2;

import android.app.Activity;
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

    /**
     * 解析服务器返回的 ApiResponse：成功时把 result 作为响应体，出错时改写为 401 响应。
     */
    @Override
    public Response interceptResponse(Response response) throws IOException {
        Gson gson = GsonHelper.getGson();
        // string() consumes the body stream, so every branch below must return a rebuilt response
        // with a new body.
        String bodyStr = response.body().string();
        ApiResponse apiResponse;
        try {
            // Gson returns null rather than throwing for an empty body, so that case lands in the
            // null branch below.
            apiResponse = gson.fromJson(bodyStr, ApiResponse.class);
        } catch (Exception e) {
            Log.e("解析错误", bodyStr);
            Response.Builder builder = response.newBuilder();
            // Unparseable text keeps the original status code, but its body is replaced by an
            // ApiResponse built from this fixed number with the raw text as its message.
            ApiResponse apiResponseError = new ApiResponse(8327170, bodyStr);
            String apiResponseErrorStr = gson.toJson(apiResponseError);
            ResponseBody responseBody = ResponseBody.create(HttpCall.JSON_TYPE, apiResponseErrorStr);
            return builder.body(responseBody).build();
        }
        if (apiResponse == null) {
            Response.Builder builder = response.newBuilder();
            // Forcing 401 turns the call into an HttpException, which ApiSubscriber decodes from
            // this error body.
            builder.code(401);
            ApiResponse apiResponseError = new ApiResponse(8327169, "服务器出错");
            String apiResponseErrorStr = gson.toJson(apiResponseError);
            ResponseBody responseBody = ResponseBody.create(HttpCall.JSON_TYPE, apiResponseErrorStr);
            return builder.body(responseBody).build();
        } else if ("action".equals(apiResponse.getType())) {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            String action = apiResponse.getAction();
            // The route is opened before the response is returned.
            UriRouter.open(activity, action);
            Response.Builder builder = response.newBuilder();
            builder.code(200);
            // The body carries the envelope's code and message, and the status was forced to 200
            // above, so callers receive it as a normal response.
            ApiResponse itErrorAction = apiResponse.getCode() != 0 ?
                    new ApiResponse(apiResponse.getCode(), apiResponse.getMessage()) : new ApiResponse(0, apiResponse.getMessage());
            String apiResponseErrorStr = gson.toJson(itErrorAction);
            ResponseBody responseBody = ResponseBody.create(HttpCall.JSON_TYPE, apiResponseErrorStr);
            return builder.body(responseBody).build();
        } else if (apiResponse.getError() == 0 && !"status".equals(apiResponse.getType())) {
            Response.Builder builder = response.newBuilder();
            long expireInSeconds = apiResponse.getExpireInSeconds();
            // For example, expireInSeconds of 300 gives Cache-Control max-age=300. Zero or a
            // negative value leaves the original caching headers untouched.
            if (expireInSeconds > 0) {
                builder.header("Cache-Control", "max-age=" + expireInSeconds);
                String varyValue = response.header("Vary");
                // The original Vary value, or an empty entry when there is none, is followed by
                // these request header names. A cached entry then matches only requests with the
                // same values for them.
                builder.header("Vary", TextUtils.join(",", new String[]{
                        varyValue == null ? "" : varyValue,
                        "BAPI-USER-TOKEN", "udid", "BAPI-APP-KEY", "APP-VERSION", "User-Agent"
                }));
            }
            Object result = apiResponse.getResult();
            Object extra = apiResponse.getExtra();
            String apiResponseErrorStr;
            if (extra == null) {
                if (result != null) {
                    // A String result is sent as raw text without JSON quoting. Any other result
                    // is reserialized to JSON, and a null result gives an empty body.
                    if (result instanceof String) {
                        apiResponseErrorStr = (String) result;
                    } else {
                        apiResponseErrorStr = gson.toJson(apiResponse.getResult());
                    }
                } else {
                    apiResponseErrorStr = "";
                }
            } else {
                JSONObject jo = new JSONObject();
                try {
                    // Round-tripping through JSONTokener nests result and extra as JSON values
                    // rather than quoted strings. On JSONException the object keeps whatever keys
                    // were already put.
                    Object joResult = new JSONTokener(gson.toJson(result)).nextValue();
                    jo.put("interceptor_result", joResult);
                    Object joExtra = new JSONTokener(gson.toJson(extra)).nextValue();
                    jo.put("interceptor_extra", joExtra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiResponseErrorStr = jo.toString();
            }

            ResponseBody responseBody = ResponseBody.create(HttpCall.JSON_TYPE, apiResponseErrorStr);
            // The new body is decoded text of a different length, so the original encoding and
            // length headers would no longer describe it.
            return builder.removeHeader("Content-Encoding")
                    .removeHeader("Content-Length")
                    .body(responseBody).build();
        } else {
            Response.Builder builder = response.newBuilder();
            // This branch is reached when error is non-zero or type is "status". A zero error
            // together with a zero code becomes a status body; anything else becomes a 401.
            if (apiResponse.getError() == 0 && apiResponse.getCode() == 0) {
                String apiStatusErrorStr;
                Integer status = apiResponse.getCode();
                if (status != null) {
                    String statusStr;
                    if ((Object) status instanceof String) {
                        statusStr = (String) (Object) status;
                    } else if (status instanceof Integer) {
                        statusStr = String.valueOf((Integer) status);
                    } else {
                        statusStr = gson.toJson(apiResponse.getResult());
                    }
                    // code is 0 on this path, so the Integer branch runs and the body is
                    // {status:0}, with an unquoted key.
                    apiStatusErrorStr = "{status:" + statusStr + "}";
                } else {
                    apiStatusErrorStr = "";
                }
                ResponseBody responseBody = ResponseBody.create(HttpCall.JSON_TYPE, apiStatusErrorStr);
                return builder.removeHeader("Content-Encoding")
                        .removeHeader("Content-Length")
                        .body(responseBody).build();

            } else {
                // For example, error 5 with message "x" becomes HTTP 401 with a body holding error
                // 5, message "x" and the envelope's code. The reason phrase is the server message
                // when present, else the original one.
                builder.code(401);
                ApiResponse apiResponseError = new ApiResponse(apiResponse.getError(), apiResponse.getMessage());
                apiResponseError.setCode(apiResponse.getCode());
                String apiResponseErrorStr = gson.toJson(apiResponseError);
                ResponseBody responseBody = ResponseBody.create(HttpCall.JSON_TYPE, apiResponseErrorStr);
                return builder.body(responseBody).message(apiResponse.getMessage() != null
                        ? apiResponse.getMessage() : response.message()).build();
            }
        }
    }
}
