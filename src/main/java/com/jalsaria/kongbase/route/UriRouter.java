/*
 * Static builders for in-app link URIs. Each one names a target and puts its arguments in a
 * parameter map, which LinkUriCodec.buildUri turns into a Uri. pickLocationUri passes null because
 * it has no parameters.
 */
package com.jalsaria.kongbase.route;

import android.net.Uri;

import com.jalsaria.kongbase.link.LinkUriCodec;

import java.util.HashMap;
import java.util.Map;

public class UriRouter {
    public static Uri webViewUri(String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        return LinkUriCodec.buildUri("webview", params);
    }

    public static Uri adUri(String adId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("adId", adId);
        return LinkUriCodec.buildUri("ad", params);
    }

    public static Uri pickLocationUri() {
        return LinkUriCodec.buildUri("pick_location", null);
    }

    /**
     * The caller's map is passed on unchanged, with String values.
     */
    public static Uri otherUserUri(Map<String, String> params) {
        return LinkUriCodec.buildUri(URI_OTHER_USER, params);
    }

    public static Uri mapUri(Double latitude, Double longitude, String address) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The coordinates are passed as Double objects and may be null.
        params.put("map.address", address);
        params.put("map.latitude", latitude);
        params.put("map.longitude", longitude);
        return LinkUriCodec.buildUri(URI_MAP, params);
    }

    /**
     * Compile-time constants, so the methods above can use them regardless of where they are
     * declared.
     */
    private static final String URI_OTHER_USER = "other_user";
    private static final String URI_MAP = "map";

    public static Uri bigGalleryUri(int selectedIndex, boolean isShowDeletedButton){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("selected_index", selectedIndex);
        // The delete-button flag is sent under the key arg_has_toolbar.
        params.put("arg_has_toolbar", isShowDeletedButton);
        return LinkUriCodec.buildUri(URI_BIG_GALLERY, params);
    }

    private static final String URI_BIG_GALLERY = "BIG_GALLERY";
}
