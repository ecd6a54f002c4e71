/*
 * Turns a ClickAction's type, args and fallback into a URI through BaseParser.makeUri, or returns
 * null for a null action.
 */
package com.jalsaria.kongbase.schema;

import android.net.Uri;

import com.jalsaria.kongbase.data.ClickAction;

public class SchemaUtil {

    public static Uri makeUri(ClickAction action) {
        return action != null ?  BaseParser.makeUri(action.getType(), action.getArgs(), action.getFallback()) : null;
    }

}
