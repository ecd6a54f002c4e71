/*
 * Builds the weekly ranking pages. WeeklyPagerAdapter turns each added WeeklyTabItem into a
 * RankingFragment whose only argument is the tab's api. The fragment requests its list through
 * GiftApiClient and renders it with an adapter keyed by item style. getItem, getCount and
 * getPageTitle all read the same tab list by position, so the pager must be told when tabs change
 * after it is set up.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.ScrollToTopListFragment;
import com.jalsaria.kongkong.activity.user.UserActivity;
import com.jalsaria.kongkong.viewholder.PersonalListBigCardViewHolder;
import com.jalsaria.kongkong.viewholder.UserRankingChampionHolder;
import com.jalsaria.kongkong.viewholder.UserRankingHolder;
import com.jalsaria.network.HttpCall;
import com.jalsaria.router.UriRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking list per tab of the weekly ranking.
 */
class WeeklyPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order in which tabs are added is the page order; WeeklyTabItem's index is not consulted
     * here.
     */
    private final List<WeeklyTabItem> tabs = new ArrayList<>();

    WeeklyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    void addTab(WeeklyTabItem tab) {
        tabs.add(tab);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the api string travels, through the fragment's arguments, so the FragmentManager
        // can recreate the fragment from its saved arguments.
        Bundle args = new Bundle();
        args.putString("api", tabs.get(position).api);
        RankingFragment fragment = new RankingFragment();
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

    /**
     * A page of a ranking (the "api" argument): the week's hottest gifts as cards, or its most
     * giving users with their place; a tapped gift or user opens its page.
     */
    public static class RankingFragment extends ScrollToTopListFragment<GeneralItem> {
        @Override
        protected Class<GeneralItem> getItemClass() {
            return GeneralItem.class;
        }

        @Override
        protected HttpCall.HttpCallBuilder createRequest() {
            // The request path is the tab's api with a trailing slash, the same form as the
            // Achievement.list/ path used elsewhere.
            return GiftApiClient.getClient().createRequest(getArguments().getString("api") + "/");
        }

        @Override
        protected MultiStyleAdapter<GeneralItem> createAdapter() {
            MultiStyleAdapter<GeneralItem> adapter = new MultiStyleAdapter<GeneralItem>(getActivity()) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    // Only UserRankingHolder is special-cased. UserRankingChampionHolder goes
                    // through the default binding and gets no rank. The place is the position plus
                    // one, so the row at position 2 shows 3.
                    if (holder instanceof UserRankingHolder) {
                        // a ranking row binds the user its item carries, and its place
                        holder.bindAll(((GeneralItem) getItem(position)).getDisplayData(UserProfile.class), getListener(), this);
                        ((UserRankingHolder) holder).setRank(position + 1);
                    } else {
                        super.onBindViewHolder(holder, position);
                    }
                }
            };
            // Each style name is paired with the holder class used for items of that style; these
            // three are the only styles this page registers.
            adapter.registerStyle("PersonalListBigCard", PersonalListBigCardViewHolder.class);
            adapter.registerStyle("UserRankingChampion", UserRankingChampionHolder.class);
            adapter.registerStyle("UserRanking", UserRankingHolder.class);
            // The click receives either an unwrapped UserProfile, from ranking rows bound above,
            // or the item as bound. A profile opens the user page. Anything else is cast to
            // GeneralItem and routed by its action and source.
            adapter.setListener(new BaseListAdapter.ItemEventListener<Object>() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, Object item) {
                    if (item instanceof UserProfile) {
                        startActivity(UserActivity.intentWithProfile(getActivity(), (UserProfile) item));
                    } else {
                        UriRouter.open(getActivity(), ((GeneralItem) item).getAction(), ((GeneralItem) item).getSource());
                    }
                }
            });
            return adapter;
        }
    }
}
