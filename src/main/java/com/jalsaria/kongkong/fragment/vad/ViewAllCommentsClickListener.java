/*
 * On click, sends a tracking event tagged with the ad id, then opens CommentListActivity for that
 * ad through the owning fragment.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.activity.CommentListActivity;

class ViewAllCommentsClickListener implements View.OnClickListener {
    private final VadHotCommentFragment fragment;
    private final String adId;

    ViewAllCommentsClickListener(VadHotCommentFragment fragment, String adId) {
        this.fragment = fragment;
        this.adId = adId;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the activity is started, so it is already recorded if the
        // launch fails.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.VIEW_AD_CLICK_MORE_COMMENTS)
                .putString(TrackConfig.TrackMobile.Key.ADID, adId).send();
        // CommentListActivity must read the ad id back under the same "adId" key.
        fragment.startActivity(new Intent(v.getContext(), CommentListActivity.class).putExtra("adId", adId));
    }
}
