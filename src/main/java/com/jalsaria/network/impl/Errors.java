/*
 * Holds the fallback ErrorProcessor. It copies a failed response's code, message and body into
 * ErrorInfo without parsing them, and gives an exception the EXCEPTION code with its message.
 */
package com.jalsaria.network.impl;

import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.api.ErrorProcessor;

import okhttp3.Response;

public class Errors {
    /**
     * Used when a client sets no processor: the HTTP code, message and body as they arrived, or
     * the exception's message with code EXCEPTION.
     */
    public static final ErrorProcessor DEFAULT = new ErrorProcessor() {
        @Override
        public ErrorInfo processError(Response response) {
            return new ErrorInfo(response.code(), response.message(), response.body());
        }

        @Override
        public ErrorInfo processException(Exception e) {
            // The message may be null, since an exception need not carry one.
            return new ErrorInfo(ErrorInfo.EXCEPTION, e.getMessage());
        }
    };
}
