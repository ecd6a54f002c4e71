/*
 * Opens the share dialog for the loaded gift and records a share-start event first; the dialog's
 * outcome goes to ShareDialogListener.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.share.ShareDialog;

/**
 * Shares the gift: its title and text, its link and first image.
 */
class ShareButtonListener implements View.OnClickListener {
    private final ViewAdActivity activity;

    ShareButtonListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Gift gift = activity.gift;
        // Nothing happens until the gift is loaded.
        if (gift == null) {
            return;
        }
        // The first image string is used; with no images it is an empty string.
        String image = gift.getImagesString() != null && gift.getImagesString().size() > 0 ? gift.getImagesString().get(0) : "";
        // The event carries the gift id and "ViewAd" as where the share started.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_START)
                .putString(TrackConfig.TrackMobile.Key.ADID, gift.getId())
                .putString(TrackConfig.TrackMobile.Key.FROM, "ViewAd").send();
        ShareDialog.show(activity, "乐空空闲置:" + gift.getTitle(), gift.getContent(), gift.getShareLink(), image, null, false,
                new ShareDialogListener(activity));
    }
}
