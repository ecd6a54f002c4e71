/*
 * Picks its mode in initParams from whether a "keyword" argument is present. In keyword mode the
 * data URL is a Listing.search query on that keyword, and a refresh first asks User.search/ for up
 * to six users and keeps them in users. It then loads the first gift page, and onRefreshLoaded
 * puts the user and gift section rows above the gifts. In "url" mode, and for every later page,
 * the gifts load directly with no user rows. The adapter's style names route the section titles,
 * the user row and the gift cards to their holders.
 */
package com.jalsaria.kongkong.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.bxnetwork.BxNetUtil;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.LkkSearchForUserList;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.GeneralItemListFragment;
import com.jalsaria.kongbase.list.GeneralListFragment;
import com.jalsaria.kongbase.list.ListContract;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.viewholder.GeneralListBigCardViewHolder;
import com.jalsaria.kongkong.viewholder.LkkSearchForUserHolder;
import com.jalsaria.kongkong.viewholder.LkkSearchForUserTitleHolder;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.callback.Callback;
import com.base.tools.GsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gifts found for "keyword" (Listing.search), under the users whose nick holds it; or the gifts
 * of a general list's data source "url" (a city's gifts) under its "title".
 */
public class SearchResultFragment extends GeneralListFragment {
    private String keyword;
    private String url;
    private String title;
    private LkkSearchForUserList users;

    @Override
    protected void initParams() {
        super.initParams();
        Bundle args = getArguments();
        keyword = args.getString("keyword");
        // A keyword wins; a "url" argument is then ignored.
        if (keyword != null) {
            Map<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            url = BxNetUtil.buildUrl("Listing.search", params);
            title = keyword;
        } else {
            url = args.getString("url");
            title = args.getString("title");
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle(title);
    }

    /**
     * Runs nothing, not even the superclass's initViews.
     */
    @Override
    protected void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.SEARCH_RESULT).send();
    }

    @Override
    public ListContract.Presenter createPresenter() {
        return new ResultPresenter();
    }

    @Override
    protected BaseListAdapter<GeneralItem> createAdapter() {
        // The cast assumes the superclass builds a MultiStyleAdapter and throws ClassCastException
        // otherwise.
        MultiStyleAdapter<GeneralItem> adapter = (MultiStyleAdapter<GeneralItem>) super.createAdapter();
        // "SearchTitle" must match the style that sectionTitle writes into its JSON.
        adapter.registerStyle("SearchTitle", LkkSearchForUserTitleHolder.class);
        adapter.registerStyle("SearchUserList", LkkSearchForUserHolder.class);
        adapter.registerStyle("gift", GeneralListBigCardViewHolder.class);
        return adapter;
    }

    @Override
    protected void onItemBound(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
        if (viewHolder instanceof LkkSearchForUserHolder) {
            ((LkkSearchForUserHolder) viewHolder).setKeyword(keyword);
        }
    }

    /**
     * A section title: LkkSearchForUserTitleHolder shows the one its extra names.
     */
    private static GeneralItem sectionTitle(String key) {
        // Parsing from JSON sets display.style without a setter, so the adapter routes this item
        // to LkkSearchForUserTitleHolder.
        GeneralItem item = GsonHelper.getGson().fromJson("{\"display\":{\"style\":\"SearchTitle\"}}", GeneralItem.class);
        // Exactly one key, mapped to true, tells the title holder which section this is.
        item.setExtra(Collections.<String, Object>singletonMap(key, true));
        return item;
    }

    /**
     * Pages through the gifts; a new search first asks for the users (six: five shown, and
     * whether there are more).
     */
    class ResultPresenter extends GeneralItemListFragment {
        ResultPresenter() {
            super(SearchResultFragment.this);
        }

        @Override
        protected HttpCall.HttpCallBuilder createRequest() {
            return BaseApiClient.getClient().createRequest(url).clearBody();
        }

        @Override
        public void requestPage(boolean refresh) {
            // Later pages and url mode go straight to the gift list.
            if (!refresh || keyword == null) {
                super.requestPage(refresh);
                return;
            }
            GiftApiClient.getClient().createRequest("User.search/")
                    .addParam("keyword", keyword)
                    .addParam("opts", "{\"from\":0,\"size\":6}")
                    .clearBody()
                    .<ArrayList<UserProfile>>build(new TypeToken<ArrayList<UserProfile>>() {
                    }.getType())
                    .enqueue(new Callback<ArrayList<UserProfile>>() {
                        @Override
                        public void success(ArrayList<UserProfile> found) {
                            users = new LkkSearchForUserList();
                            users.setUserItems(found);
                            // ResultPresenter.super calls GeneralItemListFragment's requestPage,
                            // not this override, which would start the user lookup again in an
                            // endless loop.
                            ResultPresenter.super.requestPage(true);
                        }

                        @Override
                        public void error(ErrorInfo error) {
                            // A failed lookup clears the users from an earlier refresh and still
                            // loads the gifts, only without a user section.
                            users = null;
                            ResultPresenter.super.requestPage(true);
                        }
                    });
        }

        @Override
        protected void onRefreshLoaded(List<GeneralItem> data) {
            // Each insert goes to index 0, so the final order is user title, users, gift title,
            // gifts. Example: 3 gifts and 2 users give 6 rows; with no gifts, no gift title is
            // added.
            if (!data.isEmpty()) {
                data.add(0, sectionTitle("search_info_title"));
            }
            if (users != null && users.getUserItems() != null && !users.getUserItems().isEmpty()) {
                // The user list itself sits among the GeneralItems and renders through the
                // "SearchUserList" style.
                data.add(0, users);
                data.add(0, sectionTitle("search_user_title"));
            }
            // The no-result event fires only when there are neither gifts nor users. It reports
            // the title, which is the keyword in search mode.
            if (data.isEmpty()) {
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SearchNoResult)
                        .putString(TrackConfig.TrackMobile.Key.CONTENT, title).send();
            }
            super.onRefreshLoaded(data);
        }
    }
}
