/*
 * Generic holder pairing a typed result with an untyped extra object; both are read-only, with no
 * setters.
 */
package com.jalsaria.kongbase.data;

public class ResultWithExtra<T> {
    private Object interceptor_extra;
    private T interceptor_result;
    
    public T getResult(){
    	return this.interceptor_result;
    }
    
    public Object getExtras(){
    	return this.interceptor_extra;
    }
}
