/*
 * Opens the avatar in BigGalleryActivity as a gallery of one image, without a toolbar.
 */
package com.jalsaria.kongkong.activity.user;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongkong.activity.BigGalleryActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the avatar full screen.
 */
class AvatarClickListener implements View.OnClickListener {
    private final UserActivity activity;
    private final String avatarUrl;

    AvatarClickListener(UserActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BigGalleryActivity.class);
        // Index 0 selects the only image, since the list below holds just the avatar URL.
        intent.putExtra("selected_index", 0);
        // The URL is wrapped in a mutable one-element ArrayList and turned into media entries for
        // the gallery.
        intent.putParcelableArrayListExtra("rich_media_uris",
                BxMedia.assembleMediasFromImageUris(new ArrayList<>(Collections.singletonList(avatarUrl))));
        intent.putExtra("arg_has_toolbar", false);
        activity.startActivity(intent);
    }
}
