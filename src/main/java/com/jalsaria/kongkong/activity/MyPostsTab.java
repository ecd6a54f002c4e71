/*
 * An immutable holder read by MyPostsPagerAdapter: title for the tab strip, request and status for
 * the fragment, pv for page-view tracking.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.network.HttpCall;

/**
 * One tab of MyPostsActivity: its title, the gift statuses it lists ("" for all the request
 * answers), its request and its page-view key.
 */
class MyPostsTab {
    final String title;
    final String status;
    final HttpCall.HttpCallBuilder request;
    final TrackConfig.TrackMobile.PV pv;

    MyPostsTab(String title, String status, HttpCall.HttpCallBuilder request, TrackConfig.TrackMobile.PV pv) {
        this.title = title;
        this.status = status;
        this.request = request;
        this.pv = pv;
    }
}
