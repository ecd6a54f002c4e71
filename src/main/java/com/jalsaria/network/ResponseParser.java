package com.jalsaria.network;

import java.io.IOException;
import java.lang.reflect.Type;

import com.jalsaria.network.api.Converter;
import okhttp3.ResponseBody;

class ResponseParser {

    /**
     * Returns null when body, converter or type is missing, and callers treat null as a parse
     * failure. A String type reads the raw body text and skips the converter.
     */
    public static <T> T parse(ResponseBody value, Converter converter, Type responseType) throws IOException {
        if (value == null || converter == null || responseType == null) {
            return null;
        }

        if(responseType == String.class){
            return (T) value.string();
        } else {
            return (T) converter.deserialize(value, responseType);
        }
    }
}
