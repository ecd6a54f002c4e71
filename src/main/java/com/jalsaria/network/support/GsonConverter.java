/*
 * Converter that hands both directions to the injected Gson, so that Gson's settings decide the
 * JSON format.
 */
package com.jalsaria.network.support;

import com.jalsaria.network.api.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Converter over the given Gson.
 */
public class GsonConverter implements Converter {
    private final Gson gson;

    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String serialize(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T deserialize(String body, Type type) {
        // The Type overload lets generic targets such as lists be read; a null body gives null.
        return gson.fromJson(body, type);
    }
}
