/*
 * Reacts to location fixes for PostTopicActivity, using LocationCallback's helpers to turn a fix
 * into a region id and a region name.
 */
package com.jalsaria.kongkong.activity;

import android.text.TextUtils;

import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;

/**
 * Fills the topic's region from the location fix while none is chosen.
 */
class TopicLocationCallback implements LocationListener2 {
    private final PostTopicActivity activity;

    TopicLocationCallback(PostTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(BxLocation location) {
        // A missing fix, a closing screen or a region already set leaves everything unchanged. The
        // region may have been chosen in the dialog or taken from an earlier fix, and a manual
        // choice is never overwritten.
        if (location == null || activity.isFinishing() || !TextUtils.isEmpty(activity.regionId)) {
            return;
        }
        String id = LocationCallback.regionIdOf(location);
        // An empty id means the fix could not be mapped to a region, so nothing is filled.
        if (!TextUtils.isEmpty(id)) {
            activity.regionId = id;
            activity.regionName = LocationCallback.regionNameOf(location, id);
            TextViewUtil.setText(activity.areaTextView, activity.regionName);
        }
    }
}
