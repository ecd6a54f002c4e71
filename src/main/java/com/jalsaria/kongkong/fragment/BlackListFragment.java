package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.content.Intent;

import com.jalsaria.kongbase.bxnetwork.BxApiClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ApiRequest;

/**
 * Screen listing the users the current user has blocked; each row is parsed as a UserProfile and
 * shown by BlackListAdapter.
 */
public class BlackListFragment extends BaseListFragment<UserProfile> {
    @Override
    protected Class<UserProfile> getItemClass() {
        return UserProfile.class;
    }

    @Override
    protected ApiRequest buildRequest() {
        return BxApiClient.getInstance().createRequest("Blacklist.blacklist");
    }

    @Override
    protected MultiStyleAdapter<UserProfile> createAdapter() {
        MultiStyleAdapter<UserProfile> adapter = new BlackListAdapter(this, getActivity());
        // The listener is set before the adapter is returned, so rows respond to taps from the
        // first bind.
        adapter.setItemListener(new BlackListItemListener(this));
        return adapter;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle("已屏蔽的人");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The black list needs a logged-in user; otherwise send the user to the login screen.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(getActivity(), "请登录");
            activity.startActivity(new Intent(getActivity(), LoginActivity.class));
            // The host activity is finished as well, so leaving the login screen does not return
            // to this list while logged out.
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, so coming back from another screen counts as a new page view.
        Tracker.getInstance().buildPageView(PV.BLACK_LIST).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    protected int getPullToRefreshViewId() {
        return R.id.bxPullToRefreshView;
    }

}
