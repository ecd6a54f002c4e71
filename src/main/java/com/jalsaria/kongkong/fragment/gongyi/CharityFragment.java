/*
 * Builds the charity tab screen on top of the shared home list fragment. It supplies a
 * CharityListPresenter to load data and maps each display style string to the view holder that
 * renders it. It also hides dividers on the first four rows and sets up the title bar. On API 21
 * and later it paints the status bar dark blue when the view is created and again each time the
 * fragment is shown after being hidden.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.ListContract;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.fragment.home.HomeListContract;
import com.jalsaria.kongkong.fragment.home.HomeListFragment;
import com.jalsaria.kongkong.viewholder.CharityCountSectionViewHolder;
import com.jalsaria.kongkong.viewholder.CharityDividerHolder;
import com.jalsaria.kongkong.viewholder.CharityEventCardViewHolder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.router.UriRouter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class CharityFragment extends HomeListFragment implements CharityView {

    /**
     * Delegates to createHomePresenter, so the list contract and the home contract both get a
     * CharityListPresenter, with a new one for each call.
     */
    @Override
    public ListContract.Presenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window.setStatusBarColor exists only from API 21, hence the version check; older devices
        // keep their default status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark_blue));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Repaints only when the fragment becomes visible; hiding it leaves the window color
        // untouched.
        if (!hidden && Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark_blue));
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Dividers are transparent (color 0) gaps that are recycler_view_item_spacing pixels tall,
        // so they act as spacing between rows rather than drawn lines.
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Adapter positions 0 through 3 get no gap, so the top four rows sit
                        // flush; position 4 and every later row get the spacing.
                        if (position == 0 || position == 1 || position == 2 || position == 3) {
                            return true;
                        }
                        return false;
                    }
                })
                .color(0)
                .size(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_view_item_spacing))
                .build();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gongyi_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("乐空空");
        // The left action is hidden, and the right icon becomes the messages entry point
        // configured below.
        hideLeftAction();
        setRightIcon(R.mipmap.tab_message_28);
        setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user gets a toast and is sent to LoginActivity. A logged-in user
                // opens the chat list through the router, using a URI built from the CHAT_LIST
                // key.
                if (!UserSession.getInstance().isLoggedIn()) {
                    ToastHelper.show(getContext(), "请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    UriRouter.open(getContext(), LinkUriCodec.buildUri("CHAT_LIST"));
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These keys must match the style strings in the server data. For example, a section
        // styled "CharityList" is drawn by CharityDividerHolder, and it is the same key the
        // presenter reads to pick up the page URL. If the adapter is not a MultiStyleAdapter, none
        // of these styles are registered.
        if (adapter instanceof MultiStyleAdapter) {
            ((MultiStyleAdapter) adapter).registerStyle("charityCountSection", CharityCountSectionViewHolder.class);
            ((MultiStyleAdapter) adapter).registerStyle("HomeTopBanner", CharityViewPagerViewHolderIndicator.class);
            ((MultiStyleAdapter) adapter).registerStyle("inLineBannerSection", InLineBannerSectionViewHolder.class);
            ((MultiStyleAdapter) adapter).registerStyle("CharityList", CharityDividerHolder.class);
            ((MultiStyleAdapter) adapter).registerStyle("charityEvent", CharityEventCardViewHolder.class);
        }
    }

    @Override
    protected LogData createLogData(GeneralItem data) {
            // Each tapped item is logged as a CLICK_DISCOVERY_ITEM event carrying that item's own
            // track data and the "onClick" label.
            return Tracker.getInstance().buildEventWithParams(TrackConfig.TrackMobile.BxEvent.CLICK_DISCOVERY_ITEM, data.getTrack(), "onClick");
    }

    @Override
    public HomeListContract.ListPresenter createHomePresenter() {
        // Binds a fresh presenter to this fragment as its view.
        return new CharityListPresenter(this);
    }
}
