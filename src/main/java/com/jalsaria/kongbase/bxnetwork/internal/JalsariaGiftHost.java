/*
 * Maps an API path to a full URL under /api/ on the shared host. The host is read on every call,
 * so setHost applies to the next URL built.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.network.ApiUrl;

public class JalsariaGiftHost extends ApiUrl {
    private static final JalsariaGiftHost instance = new JalsariaGiftHost();

    private JalsariaGiftHost() {
        super(JalsariaBaseUrl.getInstance());
    }

    public static JalsariaGiftHost getInstance() {
        return instance;
    }

    @Override
    public String getUrl(String path) {
        // Example: host h and path Gift.item/ give Constants.HTTP_S + h/api/Gift.item/.
        return Constants.HTTP_S + getBaseUrl().getBaseUrl() + "/api/" + path;
    }


}
