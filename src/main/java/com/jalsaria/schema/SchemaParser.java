/*
 * Turns a URI dispatched by Router into an Intent, or null to decline it.
 */
package com.jalsaria.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface SchemaParser {
    Intent parse(Context context, Uri schemaUri, Object extra);
}
