/*
 * Executor singleton that posts tasks to a Handler on the main looper.
 */
package com.jalsaria.network.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread, where request callbacks are delivered.
 */
public final class MainThreadExecutor implements Executor {
    private static final MainThreadExecutor instance = new MainThreadExecutor();
    /**
     * Bound to the main looper explicitly, so it works even when first touched off the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        // Always queued, even when called on the main thread, so the task runs after the current
        // one returns rather than inline.
        handler.post(command);
    }
}
