/*
 * Single-method source of the base URL for requests.
 */
package com.jalsaria.network.api;

/**
 * Gives the base of every request URL; asked again on each request, so the base may change.
 */
public interface BaseUrlProvider {
    String getBaseUrl();
}
