/*
 * Checked exception that carries an integer error code and a separate message meant for the user.
 * The constants cover local failures such as parse errors and unknown hosts, business codes, and
 * HTTP-style status codes. Only the four-argument constructor builds the user message, from a base
 * message plus an optional extension. The other two constructors leave it null until
 * setDisplayMessage is called.
 */
package com.norveno.data.exception;

public class ApiException extends Exception {
    //未知错误
    public static final int UNKNOWN = 100000;
    //解析错误
    public static final int PARSE_ERROR = 100001;
    //未知主机错误
    public static final int UNKNOWN_HOST = 100003;


    public static final int BUSINESS_DATA_EMPTY = 10000;
    public static final int BUSINESS_ILLEGAL_PARAM = 400;

    /**
     * These values use the standard HTTP status codes of the same names.
     */
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN_403 = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int FORBIDDEN_406 = 406;

    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;

    /**
     * Settable after construction through setErrCode, so the code a handler reads may differ from
     * the one the exception was built with.
     */
    private int errCode;
    //展示给用户的错误提示语
    private String displayMessage;


    /**
     * The cause is kept as the exception's cause, while errMsg and msgExtend go only into the
     * display message.
     */
    public ApiException(Throwable throwable, int errCode, String errMsg, String msgExtend) {
        super(throwable);
        this.errCode = errCode;
        buildDisplayMessage(errMsg, msgExtend);
    }

    /**
     * Joins the two parts with a colon only when both are non-empty. For example, "Network" and
     * "timeout" give "Network:timeout", an empty errMsg with "timeout" gives "timeout", and an
     * empty msgExtend gives errMsg unchanged, which may be null.
     */
    private void buildDisplayMessage(String errMsg, String msgExtend) {
        StringBuffer sb = new StringBuffer();
        String errMsg2 = null;
        if (msgExtend != null && msgExtend.length() > 0) {
            if (errMsg != null && errMsg.length() > 0) {
                sb.append(errMsg).append(":");
                sb.append(msgExtend);
                errMsg2 = sb.toString();
            } else {
                errMsg2 = msgExtend;
            }
        } else {
            errMsg2 = errMsg;
        }
        this.displayMessage = errMsg2;
    }

    public ApiException(Throwable cause, int errCode) {
        super(cause);
        this.errCode = errCode;
    }

    /**
     * detailMessage becomes getMessage(), not the display message, which stays null here.
     */
    public ApiException(int errCode, String detailMessage) {
        super(detailMessage);
        this.errCode = errCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String msg) {
        this.displayMessage = msg;
    }
    public void setErrCode (int errorCode) {
        this.errCode = errorCode;
    }
    public int getErrCode() {
        return errCode;
    }

    /**
     * Shows only the code and the display message, not the cause or getMessage().
     */
    @Override
    public String toString() {
        return "ApiException{" +
                "errCode=" + errCode +
                ", displayMessage='" + displayMessage + '\'' +
                '}';
    }
}
