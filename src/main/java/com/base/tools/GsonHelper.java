/*
 * Builds one shared Gson that writes long values as JSON strings and reads booleans and strings
 * leniently through two custom adapters. This lets JSON with mixed primitive types still fill
 * Boolean, boolean and String fields. getGson hands out that single instance.
 */
package com.base.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonHelper {
    private static final TypeAdapter<Boolean> BOOLEAN_ADAPTER = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter writer, Boolean value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value.booleanValue());
            }
        }

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            final JsonToken token = reader.peek();
            switch (token) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    // A number maps to true when nonzero, so 1 gives true and 0 gives false.
                    return reader.nextInt() != 0;
                case STRING:
                    // parseBoolean gives true only for "true" in any letter case. Any other text,
                    // such as "1" or "yes", gives false.
                    return Boolean.parseBoolean(reader.nextString());
                default:
                    throw new IllegalStateException(
                            "Expected BOOLEAN or NUMBER but was " + token);
            }
        }
    };

    private static final TypeAdapter<String> STRING_ADAPTER = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            final JsonToken token = reader.peek();
            switch (token) {
                case BOOLEAN:
                    return String.valueOf(reader.nextBoolean());
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    // The number is read as raw text so both integer and decimal forms can be
                    // handled.
                    final String raw = reader.nextString();
                    try {
                        // Whole numbers in long range keep their exact digits, e.g. 42 gives "42",
                        // even where a double would round them.
                        return String.valueOf(Long.parseLong(raw));
                    } catch (NumberFormatException e) {
                        // Not a whole number within the long range; read as a double below.
                    }
                    final double num = Double.parseDouble(raw);
                    // Integral doubles drop the fraction: "3.0" gives "3" and "1e3" gives "1000".
                    // Other values keep Double formatting, e.g. "2.5" stays "2.5".
                    return num % 1 == 0 ? String.valueOf((long) num) : String.valueOf(num);
                case STRING:
                    return reader.nextString();
                default:
                    throw new IllegalStateException(
                            "Expected Boolean or Null or Number or String but was " + token);
            }
        }
    };

    private static final Gson gson = new GsonBuilder()
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .registerTypeAdapter(Boolean.class, BOOLEAN_ADAPTER)
            .registerTypeAdapter(boolean.class, BOOLEAN_ADAPTER)
            .registerTypeAdapter(String.class, STRING_ADAPTER)
            .create();

    public static Gson getGson() {
        return gson;
    }
}
