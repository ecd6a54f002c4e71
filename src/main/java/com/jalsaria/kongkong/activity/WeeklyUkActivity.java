/*
 * Sets up a screen with two scrollable tabs. Each tab adds an item to the pager adapter with a
 * title, an API method name and an index. The tab layout is then bound to the pager, so its tabs
 * come from the adapter.
 */
package com.jalsaria.kongkong.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;

/**
 * 一周热榜
 */
public class WeeklyUkActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private WeeklyPagerAdapter pagerAdapter;

    private String[] titles = {"最热", "达人"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_week_uk;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("一周热榜");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is kept across calls, but each afterInit call adds both tabs to it again.
        if (pagerAdapter == null) {
            pagerAdapter = new WeeklyPagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.addTab(new WeeklyTabItem(titles[0], "Listing.weeklyHotListing", 0));
        pagerAdapter.addTab(new WeeklyTabItem(titles[1], "User.getWeeklyHotStar", 1));
        pagerAdapter.notifyDataSetChanged();
        // Called after the tabs are added and notified, so setupWithViewPager builds the tabs from
        // the adapter's current pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
