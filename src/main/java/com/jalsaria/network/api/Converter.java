/*
 * Two-way conversion between objects and body text; the target Type is passed in so generic types
 * can be read.
 */
package com.jalsaria.network.api;

import java.lang.reflect.Type;

/**
 * Turns request objects into body text and response body text into objects, for both stacks.
 */
public interface Converter {
    String serialize(Object object);

    <T> T deserialize(String body, Type type);
}
