/*
 * Holds the decoded server envelope. Apart from the error-and-message constructor and setCode, its
 * fields are only read, so they are filled by whatever parses the JSON into it.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

/**
 * The server's JSON envelope: success {"error":0,"code":0,"result":...}, failure
 * {"error":N,"message":"..."}; "type" marks a "status" or an "action" (a link to open), and
 * "expireInSeconds" how long a result may be cached.
 */
public class ApiResponse {
    private int error;
    private int code;
    private String message;
    /**
     * result and extra are untyped Objects; the caller converts them to the type it expects.
     */
    private Object result;
    private Object extra;
    private String type;
    private String action;
    private long expireInSeconds;

    /**
     * Builds a failure envelope locally, with code, result and the rest left at 0 or null; e.g.
     * new ApiResponse(1, msg) looks like a server error 1.
     */
    public ApiResponse(int error, String message) {
        this.error = error;
        this.message = message;
    }

    public int getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    public Object getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public long getExpireInSeconds() {
        return expireInSeconds;
    }
}
