/*
 * Singleton holding the activity currently in the foreground and one callback. BaseActivity sets
 * the activity and calls the callback on each resume, and clears the activity on pause.
 */
package com.jalsaria.kongbase.framework;

import android.app.Activity;
import android.content.Context;

public class ActivityTracker {
    private ActivityTracker() {
    }

    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Only one callback is kept; setting another replaces it.
     */
    ContextCallback callback;

    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public ContextCallback getCallback() {
        return callback;
    }

    public void setCallback(ContextCallback callback) {
        this.callback = callback;
    }

    public interface ContextCallback {
        void onContextReady(Context context);
    }
}
