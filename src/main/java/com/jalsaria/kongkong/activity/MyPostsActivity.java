/*
 * Tabbed list of the gifts the user has given, built like MyApplicationsActivity, but each tab
 * carries its own request builder. afterInit prepares four GiftApiClient builders, all with SV set
 * to 1 and none built or sent here: two for "User.userGifts", one for "User.userTradingGifts" and
 * one for "User.userConfirmedGifts". Each goes to a MyPostsTab together with a status string and a
 * tracking key, after which the adapter is refreshed and the tab strip linked.
 */
package com.jalsaria.kongkong.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongkong.R;
import com.jalsaria.network.HttpCall;

public class MyPostsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyPostsPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_posts;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("我赠送的");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pagerAdapter = new MyPostsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The first two builders target the same method but are separate objects, so each tab
        // holds its own builder. They differ only in the status string their tabs receive.
        HttpCall.HttpCallBuilder postingRequest = GiftApiClient.getClient().
                createRequest("User.userGifts").
                addParam("SV", "1");

        HttpCall.HttpCallBuilder postedRequest = GiftApiClient.getClient().
                createRequest("User.userGifts").
                addParam("SV", "1");

        HttpCall.HttpCallBuilder confirmRequest = GiftApiClient.getClient().
                createRequest("User.userTradingGifts").
                addParam("SV", "1");

        HttpCall.HttpCallBuilder deleteRequest = GiftApiClient.getClient().
                createRequest("User.userConfirmedGifts").
                addParam("SV", "1");

        pagerAdapter.addTab(new MyPostsTab("全部", "0,1,2,4,5",
                                              postingRequest, TrackConfig.TrackMobile.PV.MY_ADS));
        pagerAdapter.addTab(new MyPostsTab("待赠送", "0,1",
                                              postedRequest, TrackConfig.TrackMobile.PV.MY_ADS_ACTIVE));
        // The last two tabs pass an empty status string and are told apart by their distinct
        // request methods.
        pagerAdapter.addTab(new MyPostsTab("赠送中", "",
                                              confirmRequest, TrackConfig.TrackMobile.PV.MY_ADS_IN_PROCESS));
        pagerAdapter.addTab(new MyPostsTab("已成交", "",
                                              deleteRequest, TrackConfig.TrackMobile.PV.MY_ADS_DEAL));
        // Refresh before setupWithViewPager so the tab strip is built from all four pages.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
    }

}
