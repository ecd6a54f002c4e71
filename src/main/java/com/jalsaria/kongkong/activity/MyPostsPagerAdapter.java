/*
 * Backs the posts ViewPager with one MyPostsFragment per added tab, each given that tab's request
 * and status, and sends one page view each time the shown tab changes.
 */
package com.jalsaria.kongkong.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.fragment.MyPostsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A MyPostsFragment per tab, loading the tab's request; the shown tab's page view is tracked.
 */
class MyPostsPagerAdapter extends FragmentPagerAdapter {
    private final List<MyPostsTab> tabs = new ArrayList<>();
    private Object shown;

    MyPostsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Tabs should all be added before the pager uses the adapter, because nothing here announces
     * later changes.
     */
    void addTab(MyPostsTab tab) {
        tabs.add(tab);
    }

    @Override
    public Fragment getItem(int position) {
        MyPostsFragment fragment = new MyPostsFragment();
        // The same request builder object is handed to the fragment, not a new one, so each page
        // reuses its tab's builder.
        fragment.setRequest(tabs.get(position).request, tabs.get(position).status);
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
        // Repeated calls for the same page are filtered by identity, so only a real tab switch
        // sends a page view.
        if (object != shown) {
            shown = object;
            Tracker.getInstance().buildPageView(tabs.get(position).pv).send();
        }
    }
}
