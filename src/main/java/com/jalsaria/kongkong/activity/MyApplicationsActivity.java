/*
 * Tabbed list of the user's applications: a ViewPager driven by MyApplicationsPagerAdapter, with a
 * TabLayout mirroring its pages. afterInit registers four tabs, each with a title, an int array of
 * codes and its page-view tracking key. It then refreshes the adapter and links the tab strip to
 * the pager.
 */
package com.jalsaria.kongkong.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongkong.R;

public class MyApplicationsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyApplicationsPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        // Uses the same layout as MyPostsActivity; only the tabLayout and viewPager views are
        // looked up from it.
        return R.layout.activity_my_posts;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("我申请的");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pagerAdapter = new MyApplicationsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Tabs appear in the order they are added. The first one passes null instead of a code
        // array.
        pagerAdapter.addTab(new MyApplicationsTab("全部", null,
                                              TrackConfig.TrackMobile.PV.MY_APPLICATION));
        pagerAdapter.addTab(new MyApplicationsTab("申请中", new int[]{1, 3, 5},
                                              TrackConfig.TrackMobile.PV.MY_APPLICATION_IN_PROCESS));
        pagerAdapter.addTab(new MyApplicationsTab("申请成功", new int[]{10, 11, 13},
                                              TrackConfig.TrackMobile.PV.MY_APPLICATION_SUCCESS));
        pagerAdapter.addTab(new MyApplicationsTab("已成交", new int[]{12},
                                              TrackConfig.TrackMobile.PV.MY_APPLICATION_DEAL));
        // The adapter was set on the pager before any tab existed, so it must be told about the
        // four additions before setupWithViewPager, which builds the tab strip from the adapter's
        // current pages.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
    }

}
