/*
 * Turns a failed HTTP response or a thrown exception into an ErrorInfo. Both response overloads
 * read the body as text and share one parser, which expects the ApiResponse JSON and shows an
 * account dialog for two error codes. Any result without a server code uses Integer.MIN_VALUE.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import android.content.pm.ApplicationInfo;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.f.AccountDialogs;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.api.ErrorProcessor;
import com.jalsaria.network.internal.ErrorHandler;
import com.base.tools.GsonHelper;

import java.io.IOException;
import java.io.Reader;

import okhttp3.Response;

/**
 * Reads the error envelope of a failed response, for the okhttp3 clients and the okhttp 2 ones.
 */
public class BxErrorHandler implements ErrorProcessor, ErrorHandler {
    @Override
    public ErrorInfo processError(Response httpResponse) {
        return processError(httpResponse.body().charStream());
    }

    @Override
    public ErrorInfo processError(com.squareup.okhttp.Response httpResponse) {
        // Reading the body can throw IOException here, and that case is handled as a network
        // exception.
        try {
            return processError(httpResponse.body().charStream());
        } catch (IOException e) {
            return processException(e);
        }
    }

    private ErrorInfo processError(Reader body) {
        ApiResponse apiResponse;
        try {
            apiResponse = GsonHelper.getGson().fromJson(body, ApiResponse.class);
        } catch (Exception e) {
            // Unparsable JSON yields Integer.MIN_VALUE with the parser's message.
            return new ErrorInfo(Integer.MIN_VALUE,
                    e.getMessage());
        }
        // Gson returns null for an empty body, and this branch covers that case.
        if (apiResponse == null) {
            return new ErrorInfo(Integer.MIN_VALUE, "Empty error body");
        }
        // These codes show a dialog before the ErrorInfo is returned, so every call that fails
        // with one of them triggers it.
        if (apiResponse.getError() == 2102) {
            AccountDialogs.showFrozenDialog();
        } else if (apiResponse.getError() == 2012) {
            AccountDialogs.showExpiredAndLogout();
        }
        return new ErrorInfo(apiResponse.getError(), apiResponse.getMessage());
    }

    @Override
    public ErrorInfo processException(Exception e) {
        // Debuggable builds show the raw exception message, and other builds show the app's
        // no-network string.
        if (isAssembledDebug() ) {
            return new ErrorInfo(Integer.MIN_VALUE,
                    e.getMessage());
        } else {
            return new ErrorInfo(Integer.MIN_VALUE,
                    AppContextHolder.getInstance().getContext().getString(R.string.alert_no_network));
        }
    }

    private static boolean isAssembledDebug() {
        return 0 != (AppContextHolder.getInstance().getContext().getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
