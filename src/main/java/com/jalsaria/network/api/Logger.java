/*
 * Sink for one-line network log messages.
 */
package com.jalsaria.network.api;

/**
 * Receives one line for each request and response that a logging interceptor sees.
 */
public interface Logger {
    void log(String message);
}
