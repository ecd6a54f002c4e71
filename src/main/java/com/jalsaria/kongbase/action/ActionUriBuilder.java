/*
 * Packs a list's data source URL and its title into a key map and hands it to BaseParser.makeUri
 * under the general-list type, so the result is one openable action Uri.
 */
package com.jalsaria.kongbase.action;

import android.net.Uri;

import com.jalsaria.kongbase.schema.BaseParser;
import com.jalsaria.kongbase.schema.SchemaPathDef;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the action that opens a general list: the list's data source URL and its title.
 */
public class ActionUriBuilder {
    public static Uri build(String url, String title) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("title", title);
        return BaseParser.makeUri(SchemaPathDef.TYPE_GENERAL_LIST, args);
    }
}
