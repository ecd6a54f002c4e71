/*
 * Shared Logger that writes each message at debug level with android.util.Log under the tag
 * "network".
 */
package com.jalsaria.network.support;

import android.util.Log;

import com.jalsaria.network.api.Logger;

/**
 * The logger the clients share: one line in the log under the tag "network".
 */
public class Logging {
    public static final Logger logger = new Logger() {
        @Override
        public void log(String message) {
            Log.d("network", message);
        }
    };
}
