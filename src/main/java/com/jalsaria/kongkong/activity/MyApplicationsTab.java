/*
 * An immutable holder read by MyApplicationsPagerAdapter: title for the tab strip, status for the
 * fragment's arguments, pv for page-view tracking.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.track.TrackConfig;

/**
 * One tab of MyApplicationsActivity: its title, the application statuses it lists (null: all) and
 * its page-view key.
 */
class MyApplicationsTab {
    final String title;
    final int[] status;
    final TrackConfig.TrackMobile.PV pv;

    MyApplicationsTab(String title, int[] status, TrackConfig.TrackMobile.PV pv) {
        this.title = title;
        this.status = status;
        this.pv = pv;
    }
}
