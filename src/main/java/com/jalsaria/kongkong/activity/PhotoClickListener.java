/*
 * Opens JalsariaPhotoActivity from the write-thanks screen so the user can pick a photo, and the
 * chosen photo comes back to that activity as a result.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;

/**
 * Picks the one photo of the thanks.
 */
class PhotoClickListener implements View.OnClickListener {
    private final WriteThanksActivity activity;

    PhotoClickListener(WriteThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The extra photo_num is 1 and the request code is 1, so the pick comes back to the
        // activity's onActivityResult under code 1.
        activity.startActivityForResult(new Intent(activity, JalsariaPhotoActivity.class).putExtra("photo_num", 1), 1);
    }
}
