/*
 * Builds one shared Gson instance whose Boolean and String handling tolerates mismatched JSON
 * types. Booleans may arrive as numbers or strings, and strings may arrive as numbers or booleans;
 * each is converted on read, while writing stays plain. Long values are serialized as JSON
 * strings. The instance is created once in a static field and returned by getGson.
 */
package com.norveno.domain.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonProvider {
    private static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.booleanValue());
            }
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            Boolean objValue;
            switch (peek) {
                case BOOLEAN:
                    objValue = in.nextBoolean();
                    return objValue;
                case NULL:
                    in.nextNull();
                    objValue = null;
                    return objValue;
                case NUMBER:
                    // nextInt throws for numbers that are not int-sized whole values, such as 1.5.
                    // Otherwise any non-zero value is true: 2 gives true and 0 gives false.
                    objValue = in.nextInt() != 0;
                    return objValue;
                case STRING:
                    // parseBoolean yields true only for "true", ignoring case, so "1" or "yes"
                    // give false.
                    objValue = Boolean.parseBoolean(in.nextString());
                    return objValue;
                // Arrays and objects end up here and abort parsing.
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };
    private static final TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public String read(JsonReader in) throws IOException {
            String strValue;
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    // A JSON true becomes the string "true".
                    strValue = String.valueOf(in.nextBoolean());
                    return strValue;
                case NULL:
                    in.nextNull();
                    strValue = null;
                    return strValue;
                case NUMBER:
                    // The raw text is read once so it can be tried first as a long and then as a
                    // double.
                    String raw = in.nextString();
                    try {
                        strValue = String.valueOf(Long.parseLong(raw));
                        return strValue;
                    } catch (NumberFormatException e) {
                        // Not a whole number within the long range; handled as a double below.
                    }
                    // Doubles without a fraction are printed as longs: "3.0" and "1e3" become "3"
                    // and "1000", while "2.5" stays "2.5".
                    double val = Double.parseDouble(raw);
                    if (val % 1.0d == 0.0d) {
                        strValue = String.valueOf((long) val);
                    } else {
                        strValue = String.valueOf(val);
                    }
                    return strValue;
                case STRING:
                    strValue = in.nextString();
                    return strValue;
                default:
                    throw new IllegalStateException("Expected Boolean or Null or Number or String but was " + peek);
            }
        }
    };
    /**
     * Both Boolean and primitive boolean get the adapter, so primitive fields also accept numbers
     * and strings.
     */
    private static final Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).registerTypeAdapter(Boolean.class, booleanAdapter).registerTypeAdapter(boolean.class, booleanAdapter).registerTypeAdapter(String.class, stringAdapter).create();

    public static Gson getGson() {
        return gson;
    }
}
