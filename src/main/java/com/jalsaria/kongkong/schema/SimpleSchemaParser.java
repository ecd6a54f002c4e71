/*
 * A generic parser that opens one fixed Activity or BaseFragment target and copies chosen URI
 * query parameters into a Bundle as strings. The constructors record the target and the key lists,
 * and reject any other class type. parse first calls makeBundle, then builds either a direct
 * Activity Intent or an ActionActivity Intent that hosts the fragment. If a required key is
 * missing from the URI, parse returns null.
 */
package com.jalsaria.kongkong.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongbase.schema.BaseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleSchemaParser extends BaseParser {
    Class<?> target;

    /**
     * The query parameter names copied into the Bundle. Null means nothing is copied.
     */
    String[] paramKeys;

    /**
     * The keys whose absence stops parsing. The list is empty when none are required.
     */
    List<String> requiredKeys;

    public SimpleSchemaParser (Class target) {
        this(target, null);
    }

    public SimpleSchemaParser (Class<?> target, String[] paramsKeys) {
        // The two-argument form makes every listed key required.
        this(target, paramsKeys, paramsKeys);
    }

    public SimpleSchemaParser (Class<?> target, String[] paramsKeys, String[] requiredKeys) {
        this.target = target;
        this.paramKeys = paramsKeys;
        if (requiredKeys == null) {
            this.requiredKeys = new ArrayList<String>();
        } else {
            this.requiredKeys = Arrays.asList(requiredKeys);
        }

        // The check runs at construction, so a wrong target class fails when the parser is made,
        // not when a route is parsed.
        if (!Activity.class.isAssignableFrom( target) &&
                !BaseFragment.class.isAssignableFrom( target)) {
            throw new RuntimeException( "target must be activity or fragment");
        }
    }

    /**
     * This leaves target, paramKeys and requiredKeys null. parse as written needs target set, or
     * isAssignableFrom throws NullPointerException.
     */
    protected SimpleSchemaParser () {}

    @Override
    public Intent parse(Context context, Uri uri, Object extra) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (makeBundle(bundle, uri)) {
            if (Activity.class.isAssignableFrom(target)) {
                intent = new Intent(context, target);
                intent.putExtras( bundle);
            } else if (BaseFragment.class.isAssignableFrom(target)) {
                intent = ActionActivity.createIntent(context,
                        (Class<? extends BaseFragment>) target,
                        bundle);
            }
        }
        return intent;
    }

    protected boolean makeBundle(Bundle bundle, Uri uri) {
        if (paramKeys == null) {
            return true;
        }
        for (String key : paramKeys) {
            // Null entries in the key array are skipped, not queried.
            if (key == null) {
                continue;
            }
            String value = uri.getQueryParameter( key);
            if (value == null) {
                // Example: with keys {adId} and a URI lacking adId, this returns false and parse
                // yields null. A missing key that is not required is just left out of the Bundle.
                if (requiredKeys.contains(key)) {
                    return false;
                } else {
                    continue;
                }
            } else {
                bundle.putString( key, value);
            }
        }
        return true;
    }
}
