/*
 * Builds the Intent for BigGalleryActivity from a route URI plus an extra that holds image URI
 * strings. The selected index, the media list and the toolbar flag are packed into one Bundle.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.schema.BaseParser;
import com.jalsaria.kongkong.activity.BigGalleryActivity;

import java.util.ArrayList;

public class BigGalleryActivityParser extends BaseParser{

    @Override
    public Intent parse(Context context, Uri uri, Object extra) {
        Bundle bundle = new Bundle();
        String selectIndex = uri.getQueryParameter("selected_index");
        int index = 0;
        // An absent or empty selected_index leaves the index at 0. A non-numeric value makes
        // parseInt throw NumberFormatException out of parse.
        if (!TextUtils.isEmpty(selectIndex)){
            index = Integer.parseInt(selectIndex);
        }

        bundle.putInt("selected_index",index);
        ArrayList<String> defaultUris = new ArrayList<>();
        // The empty list is there only to supply its runtime class, ArrayList, to getExtra.
        ArrayList<String> uris = getExtra(extra, defaultUris.getClass());
        bundle.putParcelableArrayList("rich_media_uris", BxMedia.assembleMediasFromImageUris(uris));
        // Boolean.valueOf is true only for "true" in any case, so a missing parameter gives false.
        bundle.putBoolean("arg_has_toolbar", Boolean.valueOf(uri.getQueryParameter("arg_has_toolbar")));
        Intent intent = new Intent(context, BigGalleryActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
