/*
 * Activity base class that passes its start, stop and destroy callbacks on to registered
 * listeners, which it holds until they are removed. Listeners are called in the order they were
 * added, each after the framework's own handling has run through super.
 */
package com.jalsaria.bximage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity that tells its lifecycle listeners when it starts, stops and is destroyed, so work
 * started for it (ProgressTask) can follow the screen.
 */
public class MonitoredActivity extends Activity {

    /**
     * Keeps registration order, and a listener appears in it at most once.
     */
    private final ArrayList<LifeCycleAdapter> listeners = new ArrayList<LifeCycleAdapter>();

    /**
     * Every callback is empty, so a listener overrides only the events it needs.
     */
    public static class LifeCycleAdapter {
        public void onActivityDestroyed(MonitoredActivity activity) {
        }

        public void onActivityStopped(MonitoredActivity activity) {
        }

        public void onActivityStarted(MonitoredActivity activity) {
        }
    }

    public void addLifeCycleListener(LifeCycleAdapter listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removeLifeCycleListener(LifeCycleAdapter listener) {
        listeners.remove(listener);
    }

    // Listeners may remove themselves while notified, so each pass walks a copy.
    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
