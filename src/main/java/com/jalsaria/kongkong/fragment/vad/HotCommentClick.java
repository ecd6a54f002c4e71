/*
 * Logs a comment click event for the gift, then opens that gift's comment list.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.activity.CommentListActivity;

/**
 * Opens the gift's comments.
 */
class HotCommentClick implements View.OnClickListener {
    /**
     * Typed as a plain Fragment so the bars for other users can reuse it through subclasses.
     */
    private final Fragment fragment;
    private final Gift gift;

    HotCommentClick(Fragment fragment, Gift gift) {
        this.fragment = fragment;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.VIEW_AD_CLICKCOMMENT)
                .putString(TrackConfig.TrackMobile.Key.ADID, gift.getId()).send();
        // The activity is started through the fragment, with the gift id passed under adId.
        fragment.startActivity(new Intent(v.getContext(), CommentListActivity.class).putExtra("adId", gift.getId()));
    }
}
