/*
 * Keeps one process-wide Context: init stores it and get returns it, and get returns null until
 * init has been called.
 */
package com.jalsaria.kongbase.util;

import android.content.Context;

public class ContextHolder {

    private static final ContextHolder ourInstance = new ContextHolder();

    Context context;

    public static ContextHolder getInstance() {
        return ourInstance;
    }

    private ContextHolder() {
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context get() {
        return this.context;
    }
}
