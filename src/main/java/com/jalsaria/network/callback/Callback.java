/*
 * Base callback whose hooks do nothing by default, except success, which every subclass must
 * supply; precall, error and status are overridden only where needed.
 */
package com.jalsaria.network.callback;

import com.jalsaria.network.ErrorInfo;

/**
 * Result of an enqueued request, delivered on the main thread: precall before it is sent, then
 * success with the parsed result, error with a failure, or status with a code-0 status message.
 */
public abstract class Callback<T> {
    public void precall() {
    }

    public abstract void success(T result);

    public void error(ErrorInfo error) {
    }

    public void status(ErrorInfo status) {
    }
}
