/*
 * Builds an intent for the map activity, copying the address, title and description as strings and
 * the coordinates as doubles.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongkong.activity.BaiduMapActivity;

public class MapUriParser extends LinkUriCodec {
    
    @Override
    public Intent resolve(Context context, Uri uri, Object params) {
        Intent intent = new Intent(context, BaiduMapActivity.class);
        String address = uri.getQueryParameter("map.address");
        intent.putExtra("map.address", address);
        intent.putExtra("map.title", uri.getQueryParameter("map.title"));
        intent.putExtra("map.description", uri.getQueryParameter("map.description"));
        // A missing coordinate makes parseDouble throw NullPointerException and a malformed one
        // NumberFormatException; either way only that extra is left unset, since latitude and
        // longitude are parsed independently.
        try {            
            String latitude = uri.getQueryParameter("map.latitude");
            double dLatitude = Double.parseDouble(latitude);
            intent.putExtra("map.latitude", dLatitude);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            String longitude = uri.getQueryParameter("map.longitude");
            double dLongitude = Double.parseDouble(longitude);
            intent.putExtra("map.longitude", dLongitude);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return intent;
    }

}
