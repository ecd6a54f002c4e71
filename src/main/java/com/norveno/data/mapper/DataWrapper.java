/*
 * Generic holder whose single public field carries a parsed payload.
 */
package com.norveno.data.mapper;

public class DataWrapper<T> {
    public T data;
}
