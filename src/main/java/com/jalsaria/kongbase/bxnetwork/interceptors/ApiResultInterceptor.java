/*
 * Unwraps a JSON API reply into a plain JSON response holding only its result, or into an HTTP 401
 * response holding its error number and message. interceptResponse parses the body as ApiResponse
 * and builds a new response from the old one. On success it can add cache headers keyed to the
 * request headers that VerifyInterceptor sets.
 */
package com.jalsaria.kongbase.bxnetwork.interceptors;

import android.text.TextUtils;
import android.util.Log;

import com.jalsaria.kongbase.bxnetwork.internal.ApiResponse;
import com.jalsaria.network.Call;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public class ApiResultInterceptor extends Interceptors.DefaultInterceptor {
    @Override
    public Response interceptResponse(Response response) throws IOException {
        Gson gson = GsonHelper.getGson();
        // string() consumes the body, so both branches below attach a new one.
        String ret  = response.body().string();

        ApiResponse parseResult;
        try {
            parseResult = gson.fromJson(ret, ApiResponse.class);
        } catch(Exception e) {
            Log.e("解析错误", ret);
            throw new IOException("解析错误", e);
        }
        if (parseResult == null) {
            Log.e("解析错误", ret);
            throw new IOException("解析错误");
        }

        Response result = null;
        // Both numbers must be zero and a result present; a zero-numbered reply with a null result
        // falls to the failure branch.
        if (parseResult.getError() == 0 && parseResult.getCode() == 0 && parseResult.getResult() != null) {
            Response.Builder responseBuilder = response.newBuilder();

            // 缓存头
            long seconds = parseResult.getExpireInSeconds();
            if (seconds > 0) {
                responseBuilder.header("Cache-Control", "max-age=" + seconds);
                String vary = response.header("Vary");
                if (vary == null) vary = "";
                // Example: 300 seconds gives "max-age=300", and a prior Vary of "Accept-Encoding"
                // becomes
                // "Accept-Encoding,BAPI-USER-TOKEN,udid,BAPI-APP-KEY,APP-VERSION,User-Agent", so a
                // cached reply is reused only for the same token, device, key, version and agent.
                String[] varyFileds = {
                        vary,
                        VerifyInterceptor.KEY_USERTOKEN,
                        VerifyInterceptor.KEY_UDID,
                        VerifyInterceptor.KEY_APP_KEY,
                        VerifyInterceptor.KEY_VERSION,
                        VerifyInterceptor.KEY_UA
                };
                vary = TextUtils.join(",", varyFileds);
                responseBuilder.header("Vary", vary);
            }

            String json = "";
            Object retResult = parseResult.getResult();
            if (retResult != null) {
                // A string result is sent as is; any other value is serialized back to JSON.
                if (retResult instanceof String) {
                    json = (String) retResult;
                } else {
                    json = gson.toJson(parseResult.getResult());
                }
            }

            // The old encoding and length headers described the wrapped body, not this new one.
            result = responseBuilder.removeHeader("Content-Encoding")
                    .removeHeader("Content-Length")
                    .body(ResponseBody.create(Call.JSON, json))
                    .build();
        } else {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.code(401); // 401 网络请求状态码，还是让网络请求认为是失败吧

            ApiResponse errorInfo;
            // A non-zero error wins over code; error 0 with code 1003 yields 1003 and the message,
            // and the null-result case yields 0.
            if (parseResult.getError() != 0) {
                errorInfo = new ApiResponse(parseResult.getError(), parseResult.getMessage());
            } else {
                errorInfo = new ApiResponse(parseResult.getCode(), parseResult.getMessage());
            }

            result = responseBuilder
                    .body(ResponseBody.create(Call.JSON, gson.toJson(errorInfo)))
                    .build();
        }

        return result;
    }
}
