/*
 * Backs the applications ViewPager with one fragment per added tab and sends one page view each
 * time the shown tab changes.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.fragment.MyApplicationsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A MyApplicationsFragment per tab, given the tab's statuses ("status"); the shown tab's page view
 * is tracked.
 */
class MyApplicationsPagerAdapter extends FragmentPagerAdapter {
    private final List<MyApplicationsTab> tabs = new ArrayList<>();
    private Object shown;

    MyApplicationsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * All tabs should be added before the pager uses the adapter; nothing here calls
     * notifyDataSetChanged, so later additions are not announced.
     */
    void addTab(MyApplicationsTab tab) {
        tabs.add(tab);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for the position yet, so
        // each page's statuses are fixed once the page is created.
        Bundle args = new Bundle();
        // A null status array is passed on as null under "status".
        args.putIntArray("status", tabs.get(position).status);
        MyApplicationsFragment fragment = new MyApplicationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem runs again and again for the same page, so comparing with the last shown
        // object sends one page view per switch: swiping 0, 1, 0 sends three.
        if (object != shown) {
            shown = object;
            Tracker.getInstance().buildPageView(tabs.get(position).pv).send();
        }
    }
}
