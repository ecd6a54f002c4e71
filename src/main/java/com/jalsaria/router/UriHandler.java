/*
 * Turns a URI and optional extra into an Intent; null sends UriRouter to its default handler.
 */
package com.jalsaria.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface UriHandler {

    /**
     * @param uri: <scheme>://<authority>/<path>?<query>
     */
    Intent resolve(Context context, Uri uri, Object extra);
}
