/*
 * Turns a ClickAction's type, args and fallback into a link Uri, or returns null for a null
 * action.
 */
package com.jalsaria.kongbase.link;

import android.net.Uri;

import com.jalsaria.kongbase.data.ClickAction;

public class ClickActionLinks {
    public static Uri toUri(ClickAction clickAction) {
        return clickAction != null ? LinkUriCodec.buildUri(clickAction.getType(), clickAction.getArgs(), clickAction.getFallback()) : null;
    }
}
