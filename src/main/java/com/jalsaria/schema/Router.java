/*
 * Dispatches URIs to SchemaParser instances keyed by the lowercased URI authority, turning them
 * into Intents; route returns the Intent and action also starts it. The String overloads parse the
 * URI first, and every path ends in route(Context, Uri, Object).
 */
package com.jalsaria.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Router {

    /**
     * Keys are lowercased authorities, so lookup in route ignores case; a second register for the
     * same key replaces the first parser.
     */
    private static final Map<String, SchemaParser> parserSet = new HashMap<>();
    private static SchemaParser fallbackParser;

    public static void register(String schema, SchemaParser parser) {
        if (TextUtils.isEmpty(schema) || parser == null) {
            return;
        }

        parserSet.put(schema.toLowerCase(), parser);
    }

    public static void setFallbackParser(SchemaParser fallbackParser) {
        Router.fallbackParser = fallbackParser;
    }

    public static Intent route(Context context, String schemaUri) {
        return schemaUri == null ? null : route(context, Uri.parse(schemaUri));
    }

    public static Intent route(Context context, String schemaUri, Object extra) {
        return schemaUri == null ? null : route(context, Uri.parse(schemaUri), extra);
    }

    public static void action(Context context, String schemaUri) {
        if (schemaUri != null) {
            action(context, Uri.parse(schemaUri));
        }
    }

    public static void action(Context context, String schemaUri, Object extra) {
        if (schemaUri != null) {
            action(context, Uri.parse(schemaUri), extra);
        }
    }

    public static Intent route(Context context, Uri uri) {
        return route(context, uri, null);
    }

    public static Intent route(Context context, Uri uri, Object extra) {
        // A null context or URI, or a URI with no authority, yields null, so action starts
        // nothing.
        if (context == null || uri == null || TextUtils.isEmpty(uri.getAuthority())) {
            return null;
        }

        Intent ret = null;

        SchemaParser parser = parserSet.get(uri.getAuthority().toLowerCase());
        if (parser != null) {
            ret = parser.parse(context, uri, extra);
        }

        // A parser that returns null falls through to the fallback, the same as an unregistered
        // authority.
        if (ret != null) {
            return ret;
        }

        // The fallback is called with null rather than the caller's extra.
        return fallbackParser != null ? fallbackParser.parse(context, uri, null) : null;
    }

    public static void action(Context context, Uri uri) {
        action(context, uri, null);
    }

    public static void action(Context context, Uri uri, Object extra) {
        Intent intent = route(context, uri, extra);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
