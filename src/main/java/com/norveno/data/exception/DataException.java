/*
 * Unchecked exception that holds an error code, a separate status value and an optional extended
 * message alongside the standard message. The three-argument constructor leaves the extended
 * message null.
 */
package com.norveno.data.exception;

public class DataException extends RuntimeException {
    private int errCode;
    private int status;
    private String msgExtended;


    public DataException(int errCode, int status, String message) {
        super(message);
        this.errCode = errCode;
        this.status = status;
    }

    public DataException(int errCode, int status, String message, String msgExtended) {
        super(message);
        this.errCode = errCode;
        this.status = status;
        this.msgExtended = msgExtended;
    }

    public int getErrCode () {
        return errCode;
    }
    public int getStatus() {
        return status;
    }

    public String getMsgExtended(){
        return msgExtended;
    }

    /**
     * Only delegates, so this returns the message passed to the constructor.
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
