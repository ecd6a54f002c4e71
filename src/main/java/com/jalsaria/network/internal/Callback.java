/*
 * Delivers an asynchronous outcome: success with a result, or error with ErrorInfo.
 */
package com.jalsaria.network.internal;

import com.jalsaria.network.ErrorInfo;

public interface Callback<T> {
    void success(T result);
    void error(ErrorInfo error);
}
