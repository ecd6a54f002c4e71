/*
 * Shows a three-column grid of recommended users to follow, with a shuffle button and a loading
 * view. onViewCreated wires the grid, adapter, spacing and shuffle button, then hands off to the
 * base class. When a load fails, onLoadFailed hides the content, shows the empty container and
 * calls loadRecommend, which clears the grid and enqueues a request for recommendations. The
 * requesting flag is shared with RecommendUserCardHolder, whose follow and unfollow calls set it,
 * so loadRecommend does nothing while one of those is in flight.
 */
package com.jalsaria.kongkong.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.api.RecommendApi;
import com.jalsaria.kongbase.list.ListContract;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;

public class FollowingsFragment extends RecommendBaseFragment {

    protected ViewGroup emptyContainer;
    protected BxRecyclerView recommendList;
    protected RecommendAdapter adapter;
    protected TextView shuffleButton;
    View loadingContainer;
    /**
     * Set by the card holder while a follow or unfollow request runs; loadRecommend checks it
     * before starting.
     */
    protected boolean requesting = false;
    protected boolean loading = false;


    /**
     * Presenter and data source both come from buildPresenter, so each call creates a separate
     * RecommendPresenter.
     */
    @Override
    public ListContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public HomeListPresenter createDataSource() {
        return buildPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        emptyContainer = (ViewGroup) view.findViewById(R.id.empty_container);
        emptyContainer.setVisibility(View.GONE);

        recommendList = (BxRecyclerView) view.findViewById(R.id.recommendList);
        recommendList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new RecommendAdapter(this);
        recommendList.setAdapter(adapter);
        recommendList.addItemDecoration(new SpacingDecoration(this, 3, DisplayUtil.dpToPx(11)));

        shuffleButton = (TextView) view.findViewById(R.id.button_shuffle);
        shuffleButton.setOnClickListener(new ShuffleClick(this));
        loadingContainer = view.findViewById(R.id.recommend_loading_container);
        // Runs after the fields are assigned, because onLoadStart and onLoadEnd dereference
        // emptyContainer and any load the base class starts would reach them.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        emptyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        emptyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        // contentView is the base class's list area; it stays hidden while the empty container and
        // the recommendations show.
        contentView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        loadRecommend();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_followings;
    }

    /**
     * Without arguments the presenter keeps its defaults; otherwise arg_url and arg_need_login are
     * read from the bundle and passed through.
     */
    public HomeListPresenter buildPresenter() {
        return (getArguments() == null) ?
                new RecommendPresenter(this) :
                new RecommendPresenter(this, getArguments().getString("arg_url"), getArguments().getBoolean("arg_need_login"));
    }

    public void loadRecommend() {
        if (!requesting) {
            loading = true;
            loadingContainer.setVisibility(View.VISIBLE);
            adapter.clear();
            shuffleButton.setVisibility(View.INVISIBLE);
            // Asks for 6 recommended users; RecommendCallback gets this fragment to deliver the
            // result.
            RecommendApi.recommend(6)
                    .enqueue(new RecommendCallback(this));
        }
    }


    final boolean isFragmentAlive() {
        // False when detached, when there is no host activity or when it is finishing; card
        // actions then skip dialogs and requests.
        return !(isDetached() || getActivity() == null || getActivity().isFinishing());
    }

    /**
     * Returns the login state, and when logged out it also opens LoginActivity, so the caller
     * drops the action.
     */
    final boolean checkLogin() {
        boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        return isLoggedIn;
    }


}
