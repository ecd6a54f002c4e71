/*
 * Lists users found by User.search/ for the keyword argument, fetched with a GET through
 * BaseListFragment. It logs a page view on each resume. Rows are SubscribeUserViewHolder, and a
 * tap opens that user's UserActivity built from the tapped profile. Unlike the six-user lookup in
 * SearchResultFragment, this request sets no size limit itself.
 */
package com.jalsaria.kongkong.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.user.UserActivity;
import com.jalsaria.kongkong.viewholder.SubscribeUserViewHolder;
import com.jalsaria.network.Call;

/**
 * Every user whose nick holds the keyword (KEY_KEYWORD), page by page; a tap opens the user's page.
 */
public class UserSearchFragment extends BaseListFragment<UserProfile> {
    /**
     * The same "keyword" key that SearchResultFragment reads, so one arguments bundle can serve
     * both screens.
     */
    public static final String KEY_KEYWORD = "keyword";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<UserProfile> getDataType() {
        return UserProfile.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle(getString(R.string.lkk_search_user_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, including a return from a user's page.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.SEARCH_MORE_USER).send();
    }

    @Override
    protected Call.Builder getCallBuilder() {
        return BxGiftClient.getClient().url("User.search/").addQueryParameter("keyword", getArguments().getString(KEY_KEYWORD)).get();
    }

    @Override
    protected MultiStyleAdapter<UserProfile> createAdapter() {
        MultiStyleAdapter<UserProfile> adapter = new MultiStyleAdapter<UserProfile>(getActivity()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SubscribeUserViewHolder(parent);
            }
        };
        // The listener gets the bound profile, so the user page opens without another lookup.
        adapter.setListener(new BaseListAdapter.ItemEventListener<UserProfile>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, UserProfile user) {
                startActivity(UserActivity.intentWithProfile(getActivity(), user));
            }
        });
        return adapter;
    }
}
