/*
 * Builds the Intent that opens BaiduMapActivity from a map route URI. The address, title and
 * description query parameters are copied as string extras, and the latitude and longitude are
 * parsed into double extras.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsaria.kongbase.schema.BaseParser;
import com.jalsaria.kongkong.activity.BaiduMapActivity;

public class BaiduMapActivityParser extends BaseParser{
    @Override
    public Intent parse(Context context, Uri uri, Object extra) {
        Intent intent = new Intent(context, BaiduMapActivity.class);
        intent.putExtra("map.address", uri.getQueryParameter("map.address"));
        intent.putExtra("map.title", uri.getQueryParameter("map.title"));
        intent.putExtra("map.description", uri.getQueryParameter("map.description"));
        // A missing coordinate makes parseDouble throw NullPointerException, and a malformed one
        // throws NumberFormatException. Either way the error is logged, that extra is left out and
        // the Intent is still returned.
        try{
            intent.putExtra("map.latitude",Double.parseDouble(uri.getQueryParameter("map.latitude")));
        }catch (NumberFormatException | NullPointerException e){
            e.printStackTrace();
        }
        try {
            intent.putExtra("map.longitude",Double.parseDouble(uri.getQueryParameter("map.longitude")));
        }catch (NumberFormatException | NullPointerException e){
            e.printStackTrace();
        }
        return intent;
    }
}
