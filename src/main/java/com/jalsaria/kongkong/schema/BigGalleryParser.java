/*
 * Builds an intent for the full-screen gallery activity from link parameters and a list of image
 * URIs passed as the params object.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongkong.activity.BigGalleryActivity;

import java.util.ArrayList;

public class BigGalleryParser extends LinkUriCodec {

    @Override
    public Intent resolve(Context context, Uri uri, Object params) {
        Bundle args = new Bundle();
        
        // When selectedIndex is null, set it 0.
        String selectedIndex = uri.getQueryParameter("selected_index");
        // A non-numeric selected_index makes Integer.parseInt throw NumberFormatException out of
        // resolve.
        args.putInt("selected_index", !TextUtils.isEmpty(selectedIndex) ? Integer.parseInt(selectedIndex) : 0);
        
        @SuppressWarnings("unchecked")
        ArrayList<String> list = (ArrayList<String>) convertObject(params, new ArrayList<String>().getClass());
        ArrayList<BxMedia> medias = BxMedia.assembleMediasFromImageUris(list);
        args.putParcelableArrayList("rich_media_uris", medias);
        
        String hasToolbar = uri.getQueryParameter("arg_has_toolbar");
        // Boolean.valueOf is true only for a case-insensitive "true", so a missing or other value
        // gives false.
        args.putBoolean("arg_has_toolbar", Boolean.valueOf(hasToolbar));
        
        Intent intent = new Intent(context, BigGalleryActivity.class);
        intent.putExtras(args);
        return intent;
    }

}
