/*
 * Maps an API path to a full URL under /api/weini/ on the shared host. The host is read on every
 * call, so setHost applies to the next URL built.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.network.ApiUrl;

public class JalsariaWeiniHost extends ApiUrl {
    private static final JalsariaWeiniHost instance = new JalsariaWeiniHost();

    private JalsariaWeiniHost() {
        super(JalsariaBaseUrl.getInstance());
    }

    public static JalsariaWeiniHost getInstance() {
        return instance;
    }

    @Override
    public String getUrl(String path) {
        // Example: host h and path RongChat.tracker/ give Constants.HTTP_S +
        // h/api/weini/RongChat.tracker/.
        return Constants.HTTP_S + getBaseUrl().getBaseUrl() + "/api/weini/" + path;
    }

}
