/*
 * Maps an API path to a full URL under /api/mobile/ on the shared host. The host is read on every
 * call, so setHost applies to the next URL built.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.network.ApiUrl;

public class JalsariaHost extends ApiUrl {
    private static final JalsariaHost instance = new JalsariaHost();

    private JalsariaHost() {
        super(JalsariaBaseUrl.getInstance());
    }

    public static JalsariaHost getInstance() {
        return instance;
    }

    @Override
    public String getUrl(String path) {
        // Example: host h and path x/ give Constants.HTTP_S + h/api/mobile/x/.
        return Constants.HTTP_S + getBaseUrl().getBaseUrl() + "/api/mobile/" + path;
    }


}
