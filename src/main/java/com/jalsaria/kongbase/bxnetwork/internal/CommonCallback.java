/*
 * A Callback base whose default error handling only logs the message under the tag network.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import android.util.Log;

import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

public abstract class CommonCallback<T> extends Callback<T> {
    static final int CUSTOM_ERROR = 0x1234;

    @Override
    public void error(ErrorInfo errorInfo) {
        // String.valueOf turns a null message into the text null, so the log always receives a
        // string.
        Log.e("network", String.valueOf(errorInfo.getMessage()));
    }
}
