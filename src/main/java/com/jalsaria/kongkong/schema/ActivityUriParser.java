/*
 * Turns a link URI into an intent that opens a fixed activity, or a fragment hosted through
 * ActionActivity. The constructor records the target class, the query parameter names to copy and
 * which of them are required, and it throws for any other target type. resolve asks fillBundle to
 * copy the parameters into a bundle and returns null instead of an intent when a required one is
 * missing. Subclasses override fillBundle to rewrite the copied values.
 */
package com.jalsaria.kongkong.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.link.LinkUriCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityUriParser extends LinkUriCodec {
    
    Class<?> targetClass;
    String[] paramNames;
    
    List<String> requiredParams;
    
    public ActivityUriParser(Class targetClass) {
        // With no names, nothing is copied unless the URI sets dynamicParams=true.
        this(targetClass, null);
    }
    
    public ActivityUriParser(Class<?> targetClass, String[] names) {
        // Passing names as the required list makes every listed parameter mandatory.
        this(targetClass, names, names);
    }
    
    public ActivityUriParser(Class<?> targetClass, String[] names, String[] requiredParams) {
        this.targetClass = targetClass;
        this.paramNames = names;
        if (requiredParams == null) {
            this.requiredParams = new ArrayList<String>();
        } else {
            this.requiredParams = Arrays.asList(requiredParams);
        }
        if (!Activity.class.isAssignableFrom(targetClass)
                && !Fragment.class.isAssignableFrom(targetClass)) {
            throw new RuntimeException("target must be activity or fragment");
        }
    }
    
    protected ActivityUriParser() {}
    
    @SuppressWarnings("unchecked")
    @Override
    public Intent resolve(Context context, Uri uri, Object params) {
        Intent rv = null;
        Bundle args = new Bundle();
        if (fillBundle(args, uri)) {
            if (Activity.class.isAssignableFrom(targetClass)) {
                rv = new Intent(context, targetClass);
                rv.putExtras(args);
            } else if (Fragment.class.isAssignableFrom(targetClass)) {
                rv = ActionActivity.createIntent(context, (Class<? extends Fragment>) targetClass, args);
            }
        }

        return rv;
    }

    protected boolean fillBundle(Bundle args, Uri uri) {
        if (paramNames != null) {
            for (String paramName : paramNames) {
                if (paramName != null) {
                    String v = uri.getQueryParameter(paramName);
                    if (v == null) {
                        // A missing parameter aborts only when it is required. For example, with
                        // names {url, title} and required {url}, ?title=x returns false, while
                        // ?url=y copies only url.
                        if (requiredParams.contains(paramName)) {
                            return false;
                        }
                    } else {
                        args.putString(paramName, v);
                    }
                }
            }
        }
        // With dynamicParams=true, every query parameter is copied as a string, including
        // dynamicParams itself and any already copied, which are rewritten with the same first
        // value.
        if (uri.getBooleanQueryParameter("dynamicParams", false)) {
            for (String paramName : uri.getQueryParameterNames()) {
                String v = uri.getQueryParameter(paramName);
                if (v != null) {
                    args.putString(paramName, v);
                }
            }
        }
        return true;
    }

}
