/*
 * Holds one tab's values for WeeklyPagerAdapter: the title becomes the tab label and api becomes
 * the request path.
 */
package com.jalsaria.kongkong.activity;

/**
 * One tab of the weekly ranking: its title, the backend method its list comes from and its place.
 */
class WeeklyTabItem {
    final String title;
    final String api;
    /**
     * Not read by WeeklyPagerAdapter, which orders pages by the order tabs were added.
     */
    final int index;

    WeeklyTabItem(String title, String api, int index) {
        this.title = title;
        this.api = api;
        this.index = index;
    }
}
