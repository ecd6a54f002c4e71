/*
 * Opens ConversationListWIthTitleFragment inside ActionActivity and can pass along an Ad taken
 * from the route extra.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.schema.BaseParser;

import zentara.jalsaria.com.imkit.fragment.ConversationListWIthTitleFragment;

public class ConversationListFragmentParser extends BaseParser {

    @Override
    public Intent parse(Context context, Uri uri, Object extra) {
        Ad ad = getExtra(extra, Ad.class);
        Bundle bundle = new Bundle();
        // The ad goes into the Bundle under sharedAd only when it is present and has a non-empty
        // id. Otherwise the fragment gets an empty Bundle.
        if (ad != null && !TextUtils.isEmpty(ad.getId())) {
            bundle.putSerializable("sharedAd", ad);
        }

        return ActionActivity.createIntent(context, new ConversationListWIthTitleFragment(), bundle);
    }
}
