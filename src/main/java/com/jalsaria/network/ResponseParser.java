package com.jalsaria.network;

import java.lang.reflect.Type;

import com.jalsaria.network.api.Converter;

class ResponseParser {

    /**
     * Returns null when body, converter or type is missing, and callers treat null as a parse
     * failure. A String type gets the raw body text and skips the converter. Both stacks pass their
     * body's text here.
     */
    public static <T> T parse(String value, Converter converter, Type responseType) {
        if (value == null || converter == null || responseType == null) {
            return null;
        }

        if(responseType == String.class){
            return (T) value;
        } else {
            return (T) converter.deserialize(value, responseType);
        }
    }
}
