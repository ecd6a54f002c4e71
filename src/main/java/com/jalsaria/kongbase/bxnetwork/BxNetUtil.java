/*
 * Turns an API path and a param map into one full query URL on the gift host.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;

import java.util.Map;

import okhttp3.HttpUrl;

public class BxNetUtil {
    /**
     * The full URL of an API path on the gift host, with the params as its query, for a screen
     * that hands the URL on (as a list's data source).
     */
    public static String buildUrl(String path, Map<String, String> params) {
        // HttpUrl.parse returns null for a string that is not an http or https URL, so getUrl must
        // give one. addQueryParameter percent-encodes each key and value, and params follow the
        // map's iteration order; e.g. {id: 5} gives a URL ending ?id=5.
        HttpUrl.Builder url = HttpUrl.parse(JalsariaGiftHost.getInstance().getUrl(path)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return url.build().toString();
    }
}
