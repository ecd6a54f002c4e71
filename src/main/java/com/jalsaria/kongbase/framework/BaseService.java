/*
 * Gives each service a handler on the thread that runs onCreate and a worker handler on its own
 * HandlerThread named after the class; onDestroy quits the worker's looper.
 */
package com.jalsaria.kongbase.framework;

import android.app.Service;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class BaseService extends Service {
    private Handler mainHandler;
    private Handler workerHandler;

    @Override
    public void onCreate() {
        mainHandler = new Handler();

        HandlerThread thread = new HandlerThread(getClass().getCanonicalName());
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        workerHandler.getLooper().quit();
        super.onDestroy();
    }

}
