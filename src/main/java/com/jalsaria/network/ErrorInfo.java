/*
 * Error value for network calls: a code, a message and an optional raw response body. It extends
 * Exception, so it can also be thrown.
 */
package com.jalsaria.network;

import okhttp3.ResponseBody;

public class ErrorInfo extends Exception {

    /**
     * Marks failures raised on the client side, such as parse errors; HttpCall treats code 0 as a
     * status message instead.
     */
    public static final int EXCEPTION = Integer.MIN_VALUE;
    private ResponseBody body;
    private int code;


    public ErrorInfo(int code, String msg) {
        this(code, msg, null);
    }

    public ErrorInfo(int code, String msg, ResponseBody body) {
        super(msg);
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return super.getMessage();
    }

    public ResponseBody getBody() {
        return this.body;
    }

    public String toString() {
        return "ErrorInfo{code=" + this.code + ", message=\'" + this.getMessage() + '\'' + ", body=" + this.body + '}';
    }
}
