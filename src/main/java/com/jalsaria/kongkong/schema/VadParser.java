/*
 * Maps an ad route to ViewAdActivity. dataSourceUrl and adId are copied when they are non-empty,
 * and an isPreview flag is always set.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsaria.kongbase.schema.BaseParser;
import com.jalsaria.kongkong.activity.ViewAdActivity;

public class VadParser extends BaseParser{
    @Override
    public Intent parse(Context context, Uri uri, Object extra) {
        Intent intent = null;
        String dataSourceUrl = uri.getQueryParameter("dataSourceUrl");
        String adId = uri.getQueryParameter("adId");
        // The Intent starts without a target class and gets ViewAdActivity only at the end.
        intent = new Intent();
        String isPreview = uri.getQueryParameter("isPreview");
        // An exact "true" sets the flag. Any other value goes to getBooleanQueryParameter, which
        // treats a missing value, "false" or "0" as false and anything else as true.
        if(!TextUtils.isEmpty(isPreview) && "true".equals(isPreview)){
            intent.putExtra("isPreview", true);
        } else {
            final boolean isPreview1 = uri.getBooleanQueryParameter("isPreview", false);
            intent.putExtra("isPreview", isPreview1);
        }
        if (!TextUtils.isEmpty(dataSourceUrl))
            intent.putExtra("dataSourceUrl", dataSourceUrl);
        if (!TextUtils.isEmpty(adId))
            intent.putExtra("adId", adId);
        if (intent.getExtras() == null || intent.getExtras().size() == 0)
            intent = null;
        else
            intent.setClass(context, ViewAdActivity.class);
        return intent;
    }
}
