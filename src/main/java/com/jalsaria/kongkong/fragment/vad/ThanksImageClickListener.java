/*
 * Builds a one-item gallery from the URL given at construction and opens BigGalleryActivity with
 * it when the view is clicked. The activity is started through the owning VadReceiverFragment
 * rather than through the view's context.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongkong.activity.BigGalleryActivity;

import java.util.Collections;

/**
 * The thanks letter's image opens full screen.
 */
class ThanksImageClickListener implements View.OnClickListener {
    private final VadReceiverFragment fragment;
    private final String url;

    ThanksImageClickListener(VadReceiverFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), BigGalleryActivity.class);
        // Index 0 is the only valid position, because the list below always holds exactly one URL.
        intent.putExtra("selected_index", 0);
        intent.putParcelableArrayListExtra("rich_media_uris", BxMedia.assembleMediasFromImageUris(Collections.singletonList(url)));
        fragment.startActivity(intent);
    }
}
