package com.jalsaria.network.internal;

import com.jalsaria.network.ErrorInfo;
import com.squareup.okhttp.Response;

/**
 * Interface for processing error when received error response
 */
public interface ErrorHandler {
    /**
     * Called with the error response; returns the ErrorInfo that describes it.
     */
    public ErrorInfo processError(Response response);
}
