/*
 * Eagerly created singleton that stores one application-wide Context; getContext returns null
 * until setContext is called, and Logger needs it set before logging.
 */
package com.jalsaria.kongbase.f;

import android.content.Context;

public class AppContextHolder {
    private final static AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    Context context;

    private AppContextHolder() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
