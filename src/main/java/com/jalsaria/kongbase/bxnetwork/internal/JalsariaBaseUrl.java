/*
 * Keeps the one API host name, without a scheme, that every Jalsaria host class reads. setHost
 * changes it for all of them at once.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import com.jalsaria.kongbase.bxnetwork.ClientConfig;
import com.jalsaria.network.api.BaseUrlProvider;

/**
 * 目前状态，还不具备基于环境和scheme，对baseUrl进行各种拼装的条件。
 */
public class JalsariaBaseUrl implements BaseUrlProvider {
    private static final JalsariaBaseUrl instance = new JalsariaBaseUrl();

    private String host = "api2.market.example";

    private JalsariaBaseUrl() {
    }

    public static void setHost(String host) {
        instance.host = host;
    }

    public static JalsariaBaseUrl getInstance() {
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return host;
    }

    public String getBaseDevName() {
        // The default host gives an empty name, and any other host gives ClientConfig.environment.
        if (host.equals("api2.market.example")) {
            return "";
        } else {
            return ClientConfig.environment;
        }
    }
}
