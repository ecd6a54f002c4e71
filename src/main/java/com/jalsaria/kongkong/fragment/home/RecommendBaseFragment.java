/*
 * Base for home lists that fall back to recommended users. contentView is looked up from the
 * list's id, and createPresenter returns the subclass's HomeListPresenter. The adapter maps the
 * "SubscribeUser" style to SubscribeUserViewHolder, binds each row with the UserProfile its item
 * carries, and opens that user's page on tap. The presenter's view callbacks are routed into three
 * hooks, onLoadStart, onLoadEnd and onLoadFailed, which subclasses override; onLoadEnd already
 * makes contentView visible again.
 */
package com.jalsaria.kongkong.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.ListContract;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.PresenterListFragment;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.user.UserActivity;
import com.jalsaria.kongkong.viewholder.SubscribeUserViewHolder;

import java.util.List;

/**
 * A list that a HomeListPresenter loads, telling the subclass when loading starts, ends, or fails
 * (an error, an empty list, or a login it lacks), so that it can offer recommended users instead.
 * Users in the list ("SubscribeUser") open their page.
 */
public abstract class RecommendBaseFragment extends PresenterListFragment<GeneralItem> implements HomeListContract.HomeListView {

    /**
     * The list's part of the layout, which the subclass hides to show something else.
     */
    protected View contentView;

    public abstract HomeListPresenter createDataSource();

    @Override
    public ListContract.Presenter createPresenter() {
        return createDataSource();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Taken from the same id that getListViewId returns, so the view hidden and shown is the
        // list itself.
        contentView = view.findViewById(getListViewId());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected BaseListAdapter<GeneralItem> createAdapter() {
        MultiStyleAdapter<GeneralItem> adapter = new MultiStyleAdapter<GeneralItem>(getActivity()) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // a user row binds the user its item carries
                holder.bindAll(((GeneralItem) getItem(position)).getDisplayData(UserProfile.class), getListener(), this);
            }
        };
        adapter.registerStyle("SubscribeUser", SubscribeUserViewHolder.class);
        adapter.setListener(new BaseListAdapter.ItemEventListener<UserProfile>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, UserProfile user) {
                // A row without a user is ignored instead of opening an empty page.
                if (user != null) {
                    startActivity(UserActivity.intentWithProfile(getActivity(), user));
                }
            }
        });
        return adapter;
    }

    public void onLoadStart() {
    }

    public void onLoadEnd() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void onLoadFailed() {
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        onLoadStart();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        onLoadEnd();
    }

    @Override
    public void showItems(List items) {
        super.showItems(items);
        // A non-empty list calls no hook; an empty one counts as a failure, just like showEmpty.
        if (items.isEmpty()) {
            onLoadFailed();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        onLoadFailed();
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        onLoadFailed();
    }

    @Override
    public void showLogout() {
        // Skips the base implementation, so a missing login only reaches the failure hook.
        onLoadFailed();
    }

    /**
     * Both progress methods assume the host is a BaseActivity and use its loading indicator.
     */
    public void showProgress() {
        ((BaseActivity) getActivity()).showLoading();
    }

    public void dismissProgress() {
        ((BaseActivity) getActivity()).dismissProgress();
    }
}
