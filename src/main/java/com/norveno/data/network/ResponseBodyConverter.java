/*
 * Turns a Retrofit response body into an object of the declared type by reading it fully as a
 * string and parsing it with Gson. A null parse result, such as from an empty body or a JSON null,
 * becomes EmptyDataException. On any failure the error message and the raw response text are
 * logged before the exception is rethrown. The body is closed in every case.
 */
package com.norveno.data.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.norveno.data.exception.EmptyDataException;
import com.norveno.data.mapper.DataWrapper;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    private TypeAdapter<T> adapter;

    ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read into memory first so its text is still available for the error
        // log.
        String response = value.string();
        try {
            T obj  = gson.fromJson(response, type);
            if (obj == null) {
                throw new EmptyDataException();
            }
            if (obj instanceof DataWrapper) {
                Object data = ((DataWrapper<?>) obj).data;
            }
            return obj;
        } catch (Exception e) {
            Log.e("ResponseBodyConverter", "======================================");
            Log.e("ResponseBodyConverter", "Error msg:\n" + e.getMessage());
            Log.e("ResponseBodyConverter", "response:\n" + response);
            Log.e("ResponseBodyConverter", "======================================");
            throw e;
        } finally {
            value.close();
        }
    }
}
