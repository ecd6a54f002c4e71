/*
 * Generic reply envelope, where T is the payload type the caller asks the parser to fill into
 * result.
 */
package com.jalsaria.baidumap.data;

/**
 * Reply of the Baidu web API: status 0 means success, with the payload in result.
 */
public class BdApiResult<T> {

    private int status;
    private T result;

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
