// Backend replacement (stubs/server): a failure that the server answers with the error envelope.
package com.jalsaria.stubserver;

/** Thrown by a handler: the client gets {"error":code,"message":message}. */
public class ApiError extends Exception {
    public static final int FORBIDDEN = 2009, SESSION_EXPIRED = 2012, ACCOUNT_FROZEN = 2102, NOT_FOUND = 2011;
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
