/*
 * Opens the titled conversation list, optionally carrying an ad to share, converted from the
 * params object.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.link.LinkUriCodec;
import zentara.jalsaria.com.imkit.fragment.ConversationListWIthTitleFragment;

public class ShareAdParser extends LinkUriCodec {

    public ShareAdParser() {
    }

    @Override
    public Intent resolve(Context context, Uri uri, Object params) {
        Ad ad = LinkUriCodec.convertObject(params, Ad.class);

        Bundle args = new Bundle();
        // Only an ad with a non-empty id is attached; otherwise the list opens with an empty
        // bundle.
        if (ad != null && !TextUtils.isEmpty(ad.getId())) {
            args.putSerializable("sharedAd", ad);
        }
        return ActionActivity.createIntent(context, new ConversationListWIthTitleFragment(), args);
    }

}
