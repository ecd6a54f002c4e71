/*
 * Maps an API path to a full URL under /api/v2/ on the shared host. The host is read on every
 * call, so setHost applies to the next URL built.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.network.ApiUrl;

public class JalsariaV2Host extends ApiUrl {
    private static final JalsariaV2Host instance = new JalsariaV2Host();

    private JalsariaV2Host() {
        super(JalsariaBaseUrl.getInstance());
    }

    public static JalsariaV2Host getInstance() {
        return instance;
    }

    @Override
    public String getUrl(String path) {
        // Example: host h and path x/ give Constants.HTTP_S + h/api/v2/x/.
        return Constants.HTTP_S + getBaseUrl().getBaseUrl() + "/api/v2/" + path;
    }
}
