/*
 * Wraps one JsonElement and builds a Selector over it on demand; each fetchData call makes a new
 * instance of the requested class.
 */
package com.norveno.domain.model;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

/**
 * Holds one raw JSON result and reads it through the selector type that a screen asks for.
 */
public class DataManager {
    private final JsonElement json;

    public DataManager(JsonElement json) {
        this.json = json;
    }

    /**
     * Builds the selector through its public (JsonElement) constructor; null when that fails.
     */
    public <T extends Selector> T fetchData(Class<T> clz) {
        try {
            // Any failure, such as a missing public (JsonElement) constructor or one that throws,
            // is logged and gives null.
            return clz.getConstructor(JsonElement.class).newInstance(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
