/*
 * Maps failures to ErrorInfo, with one method for a failed HTTP response and one for an exception
 * thrown before any response.
 */
package com.jalsaria.network.api;

import com.jalsaria.network.ErrorInfo;

import okhttp3.Response;

/**
 * Turns a failed response, or an exception raised before any response, into an ErrorInfo.
 */
public interface ErrorProcessor {
    ErrorInfo processError(Response response);

    ErrorInfo processException(Exception e);
}
