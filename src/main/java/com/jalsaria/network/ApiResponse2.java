/*
 * Turns a blocking OkHttp response into a success flag, a parsed body and an ErrorInfo. It is
 * successful only when the HTTP status is 2xx and the body parses to a non-null value.
 */
package com.jalsaria.network;

import java.lang.reflect.Type;

import com.jalsaria.network.api.Converter;
import com.jalsaria.network.api.ErrorProcessor;
import okhttp3.Response;

public class ApiResponse2<T> {
    private Response rawResponse;
    private boolean successful;
    private ErrorInfo error;
    private T body;

    public ApiResponse2(Response response, Converter converter, Type responseType, ErrorProcessor errorProcessor){
        if (response == null){
            successful = false;
            error = new ErrorInfo(ErrorInfo.EXCEPTION, "Null Response", null);
        }else {
            this.rawResponse = response;
            this.successful = response.isSuccessful();

            if (successful){
                try {
                    body = ResponseParser.parse(response.body().string(), converter, responseType);
                    // On success error still holds code 0 and an empty message, so getError is not
                    // null after a successful parse.
                    error = new ErrorInfo(0, "");
                    if (body == null){
                        throw new Exception("解析失败");
                    }
                } catch (Throwable t){
                    // A read or parse failure drops the body and turns the result into a failure
                    // with code ErrorInfo.EXCEPTION and the thrown message.
                    body = null;
                    this.successful = false;
                    error = new ErrorInfo(ErrorInfo.EXCEPTION, t.getMessage(), null);
                }
            }else {
                error = errorProcessor.processError(response);
            }
        }
    }

    /**
     * Used for failures that have no response, such as I/O errors in HttpCall.execute2.
     */
    public ApiResponse2(String error){
        this.successful = false;
        this.error = new ErrorInfo(ErrorInfo.EXCEPTION, error,null);
    }


    public boolean isSuccessful() {
        return successful;
    }

    public ErrorInfo getError(){
        return error;
    }

    public T getBody(){
        return body;
    }
}
