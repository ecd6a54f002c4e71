/*
 * Base RxJava subscriber that turns each outcome of an API Observable into a callback: onSuccess
 * for each emitted item, onEmptyData, or onFailure with a display message and an error code.
 * onError unwraps the exception chain, classifies it by type and routes it through an overridable
 * handle method. That method calls the callback and reports whether it returned normally. HTTP 401
 * errors, which ApiResponseInterceptor produces from server error envelopes, have their body
 * parsed so onFailure receives the server's message and code. setLoading(false) ends every onError
 * path and onCompleted.
 */
package com.norveno.data.network2;

import android.net.ParseException;
import android.util.Log;

import com.jalsaria.kongbase.bxnetwork.internal.ApiResponse;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.norveno.data.exception.ApiException;
import com.norveno.data.exception.DataException;
import com.norveno.data.exception.EmptyDataException;
import com.norveno.domain.interactor.base.DefaultSubscriber;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 一个请求可能产生两类回调：onNext 的预期结果和 onError 的失败。
 *
 * 1. 子类应该覆写onSuccess，onFailure，onEmptyData来分别处理响应 ；
 * 2. 本类已经处理了onError的各类情况。
 */

public abstract class ApiSubscriber<T> extends DefaultSubscriber<T> {

    protected ApiSubscriber() {
    }

    @Override
    public final void onError(final Throwable e) {
        logError(e);
        // The loop stops one level above the root cause. For A caused by B caused by C it picks B;
        // for A caused by B it keeps A; an exception with no cause is used as is.
        Throwable throwable = e;
        while (throwable.getCause() != null) {
            Throwable pre = throwable;
            throwable = throwable.getCause();
            if (throwable.getCause() == null) {
                throwable = pre;
                break;
            }
        }
        boolean consumed = false;

        // Retrofit's RxJava adapter signals non-2xx responses as HttpException, carrying the
        // Response whose error body is read below.
        if (throwable instanceof HttpException) {
            final HttpException originalException = (HttpException) throwable;
            ApiException apiException = new ApiException(throwable, originalException.code());
            if (originalException.code() == 401) {
                // 收到401的时候，尝试解析服务器返回的错误 body
                consumed = handleServerError(throwable, originalException);
                // Returning here skips the setLoading(false) call at the end, so it is called first.
                // If parsing or onFailure threw, it falls through to the generic HTTP handling.
                if (consumed) {
                    setLoading(false);
                    return;
                }
            }
            // This is reached for non-401 codes, or when handling the 401 body failed. The HTTP
            // reason phrase becomes the display message, and the ApiException carries the status
            // code.
            apiException.setDisplayMessage(originalException.message());
            consumed = handleUnknownError(apiException);
        } else if (throwable instanceof EmptyDataException) {
            consumed = handleEmptyDataError();
        } else if (throwable instanceof DataException) {
            final DataException dataException = (DataException) throwable;
            ApiException myException = new ApiException(throwable, dataException.getErrCode(), dataException.getMessage(), dataException.getMsgExtended());
            consumed = handleDataError(myException);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            // Parse failures share code 100001 with the IOException branch; they differ in display
            // message, handler and log text.
            ApiException apiException = new ApiException(throwable, 100001);
            apiException.setDisplayMessage("数据解析错误");
            consumed = handleDataError(apiException);
            Log.e("ApiErrorHandler", "ParseException Exception");
        } else if (throwable instanceof UnknownHostException) {
            ApiException apiException = new ApiException(throwable, 100003);
            apiException.setDisplayMessage("网络错误");
            consumed = handleNetworkError(apiException);
            Log.e("ApiErrorHandler", "IOException Exception");
        } else if (throwable instanceof IOException) {
            ApiException apiException = new ApiException(throwable, 100001);
            apiException.setDisplayMessage("网络错误");
            consumed = handleNetworkError(apiException);
            Log.e("ApiErrorHandler", "IOException Exception");
        } else {
            // Anything else lands here with code 100000, including a causeless runtime exception
            // thrown from onSuccess.
            ApiException apiException = new ApiException(throwable, 100000);
            apiException.setDisplayMessage("未知错误");
            consumed = handleUnknownError(apiException);
            Log.e("ApiErrorHandler", "UNKNOWN Exception");
        }

        setLoading(false);
    }

    private void logError(Throwable throwable) {
    }

    @Override
    public final void onNext(T t) {
        try {
            // Exceptions from onSuccess are sent to this subscriber's own onError, so the subclass
            // sees them as an onFailure call; they are logged afterwards.
            onSuccess(t);
        } catch (Exception e) {
            onError(e);
            Log.e(getClass().getSimpleName(), "onNext error", e);
        }
    }

    private boolean handleServerError(Throwable throwable, HttpException originalException) {
        boolean consumed = false;
        try {
            ApiResponse apiResponse = parseErrorResponse(originalException);
            ApiException apiException = new ApiException(
                    throwable, originalException.code(), apiResponse == null ? "网络错误" : apiResponse.getMessage(), null);
            // onFailure receives the display message of an ApiException built from the envelope's
            // message, or from "网络错误" when there is no envelope. The code is the envelope's code,
            // or -1 when there is none.
            onFailure(apiException.getDisplayMessage(), apiResponse == null ? -1 : apiResponse.getCode());
            consumed = true;
        } catch (Exception e) {
            // The original HTTP throwable is logged, not the exception that was caught here.
            Log.e(getClass().getSimpleName(), "handleServerError error", throwable);
        }
        return consumed;
    }

    private ApiResponse parseErrorResponse(HttpException originalException) {
        // Returns null when there is no response, no error body, an unreadable body, or text Gson
        // cannot parse. Gson also yields null for an empty body.
        if (originalException == null || originalException.response() == null)
            return null;
        ResponseBody errorBody = originalException.response().errorBody();
        if (errorBody == null) {
            return null;
        }
        String errorBodyStr = null;
        try {
            // A ResponseBody can be consumed only once, so this string is the only copy of the
            // error body.
            errorBodyStr = errorBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (errorBodyStr == null) {
            return null;
        }
        Gson gson = GsonHelper.getGson();
        ApiResponse apiResponse = null;
        try {
            apiResponse = gson.fromJson(errorBodyStr, ApiResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    @Override
    public final void onCompleted() {
        // On a normal finish this is the only place loading is turned off.
        setLoading(false);
    }

    /**
     * Subclasses may override the handle methods. Each returns true only if its callback returned
     * normally, and a thrown exception is logged instead of propagating.
     */
    protected boolean handleEmptyDataError() {
        boolean consumed = false;
        try {
            onEmptyData();
            consumed = true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "handleDataError error", e);
        }
        return consumed;
    }

    protected boolean handleNetworkError(ApiException e) {
        boolean consumed = false;
        try {
            onFailure(e.getDisplayMessage(), e.getErrCode());
            consumed = true;
        } catch (Exception e1) {
            Log.e(getClass().getSimpleName(), "handleNetworkError error", e1);
        }
        return consumed;
    }

    protected boolean handleUnknownError(ApiException e) {
        boolean consumed = false;
        try {
            onFailure(e.getDisplayMessage(), e.getErrCode());
            consumed = true;
        } catch (Exception e1) {
            Log.e(getClass().getSimpleName(), "handleUnknownError error", e1);
        }
        return consumed;
    }

    protected boolean handleDataError(ApiException e) {
        boolean consumed = false;
        try {
            onFailure(e.getDisplayMessage(), e.getErrCode());
            consumed = true;
        } catch (Exception e1) {
            Log.e(getClass().getSimpleName(), "handleDataError error", e1);
        }
        return consumed;
    }

    /**
     * Called when onError's unwrapped throwable is an EmptyDataException.
     */
    protected abstract void onEmptyData();

    /**
     * Called once per emitted item from onNext; an exception thrown here becomes an onError call.
     */
    protected abstract void onSuccess(T result);

    /**
     * errCode is the code carried by the ApiException built in onError, or, for a parsed 401 body,
     * the envelope's code (-1 when absent).
     */
    protected abstract void onFailure(String displayMessage, int errCode);

    /**
     * Called with false after an error and with false from onCompleted.
     */
    protected abstract void setLoading(boolean isLoading);

}
