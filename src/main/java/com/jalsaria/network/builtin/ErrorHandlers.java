package com.jalsaria.network.builtin;

import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.ErrorHandler;
import com.squareup.okhttp.Response;

public class ErrorHandlers {
    public static final ErrorHandler DEFAULT_ERROR_HANDLER = new ErrorHandler() {
        @Override
        public ErrorInfo processError(Response response) {
            // Copies the HTTP status code and status message into ErrorInfo unchanged.
            return new ErrorInfo(response.code(), response.message());
        }
    };
}
