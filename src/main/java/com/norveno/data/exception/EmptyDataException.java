/*
 * Unchecked, message-less exception thrown when a parsed response is null.
 */
package com.norveno.data.exception;

public class EmptyDataException extends RuntimeException {
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
