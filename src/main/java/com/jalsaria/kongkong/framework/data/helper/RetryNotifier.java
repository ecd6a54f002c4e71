/*
 * A process-wide registry of retry listeners, kept in a LinkedHashSet so each listener is held
 * once, in registration order. register and unregister share the instance's lock.
 */
package com.jalsaria.kongkong.framework.data.helper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the screens that want to be told to retry their load; a screen is registered while it is
 * visible.
 */
public class RetryNotifier {
    private static final RetryNotifier INSTANCE = new RetryNotifier();

    /**
     * Registering the same listener twice keeps a single entry, so one unregister call removes it.
     */
    private final Set<Listener> listeners = new LinkedHashSet<>();

    public static RetryNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        void onRetry();
    }
}
