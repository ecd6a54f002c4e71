/*
 * Holds the outcome of a synchronous call: a parsed result or an ErrorInfo, plus the raw OkHttp
 * response when one exists. A null response, a parse failure or an error message gets code
 * Integer.MIN_VALUE. A non-2xx status is passed to the ErrorHandler.
 */
package com.jalsaria.network;

import com.jalsaria.network.api.Converter;
import com.jalsaria.network.internal.ErrorHandler;

import java.lang.reflect.Type;

public class Response<T> {

    private T result;

    private ErrorInfo error;

    private com.squareup.okhttp.Response rawResponse;

    private boolean isSuccess;

    public Response(com.squareup.okhttp.Response response, Converter converter, Type type, ErrorHandler errorHandler) {
        if (response == null) {
            isSuccess = false;
            error = new ErrorInfo(Integer.MIN_VALUE, "Null Response", null);
        } else {
            rawResponse = response;
            isSuccess = response.isSuccessful();
            if (isSuccess) {
                try {
                    result = ResponseParser.parse(response.body().string(), converter, type);
                    // A successful response also carries an ErrorInfo, with code 0 and an empty
                    // message.
                    error = new ErrorInfo(0, "");
                    if (result == null) {
                        throw new Exception("解析失败");
                    }
                } catch (Throwable throwable) {
                    result = null;
                    isSuccess = false;
                    error = new ErrorInfo(Integer.MIN_VALUE, throwable.getMessage(), null);
                }
            } else {
                // errorHandler is never null when Call builds this Response, because Call fills in
                // a default handler.
                error = errorHandler.processError(response);
            }
        }
    }

    public Response(String errorMsg) {
        isSuccess = false;
        error = new ErrorInfo(Integer.MIN_VALUE, errorMsg, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public ErrorInfo getError() {
        return error;
    }

    public T getResult() {
        return result;
    }

    public com.squareup.okhttp.Response getRawResponse() {
        return rawResponse;
    }
}
