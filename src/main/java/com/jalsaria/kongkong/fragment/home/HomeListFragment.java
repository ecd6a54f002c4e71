/*
 * Shows the home feed list and keeps it in step with app-wide events. EventBus messages for
 * refresh, login, likes, comments and hidden gifts either edit the adapter's items in place or
 * restart loading through the presenter. The presenter is built from the fragment arguments. When
 * it reports a logged-out state, the list is swapped for a login prompt, and a successful login
 * reloads it. On view creation a cached skin and a floating ad banner are applied, while onCreate
 * fetches the skin again from the network; EventBus registration spans onViewCreated to
 * onDestroyView.
 */
package com.jalsaria.kongkong.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongbase.data.AdConfig;
import com.jalsaria.kongbase.data.AppSkin;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.GeneralListFragment;
import com.jalsaria.kongbase.list.ListContract;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.activity.SplashActivity;
import com.jalsaria.kongkong.util.TimeWindowChecker;
import com.jalsaria.kongkong.views.BxHomeLoadingLayout;
import com.jalsaria.kongkong.views.BxHomePullToRefreshView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.router.UriRouter;
import com.jalsaria.tools.NetworkUtil;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class HomeListFragment extends GeneralListFragment implements HomeListContract.HomeListView{
    /**
     * Shared by every instance; onCreate overwrites it with whether a network connection exists at
     * that moment.
     */
    public static boolean debugMode = false;
    private static final String TAG = HomeListFragment.class.getSimpleName();
    protected View floatView, floatContainer, loginButton;
    protected ImageView floatImage;
    /**
     * Holds the "type" argument; showAdBanner only shows the floating ad when it equals "quanbu".
     */
    protected String listType;
    /**
     * Holds the logout hint and login button; it stays null if the layout lacks it, and
     * showLoading and showLogout check for that.
     */
    protected ViewGroup logoutErrorContainer;
    protected TextView logoutHintView;

    @Override
    public ListContract.Presenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Arguments are optional; without them listType stays null and the ad banner never shows.
        if (getArguments() != null) {
            listType = getArguments().getString("type");
        }

    }

    /**
     * Restarts the list from scratch unless the loading view is up. It jumps to the top, empties
     * the shown items, shows the pull-to-refresh spinner instead of the full loading view, then
     * calls refresh2 on the presenter's adapter.
     */
    private void refreshList() {
        if (!isLoadingShown()) {
            if (adapter.getItems() != null) {
                ((BxRecyclerView)refreshView.getRefreshableView()).scrollToPosition(0);
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
            }
            refreshView.setRefreshing(true);
            hideLoading();
            if (presenter.getAdapter() != null) {
                presenter.getAdapter().refresh2();
            }
        }

    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so these may touch views
     * directly; they only fire while registered, between onViewCreated and onDestroyView.
     */
    public void onEventMainThread(Events.EventRefreshHome event) {
        refreshList();
    }

    /**
     * A login is handled the same way as an explicit refresh request, reloading the whole list.
     */
    public void onEventMainThread(Events.EventLogin event) {
        refreshList();
    }

    public void onEventMainThread(Events.EventLikedGift evt) {
        if (evt != null) {
            updateLikedGift(evt.giftId, evt.isLiked);
        }
    }

    public void onEventMainThread(Events.EventAddComment evt) {
        if (evt != null) {
            increaseCommentCount(evt.getGiftId());
        }
    }

    /**
     * The gift is hidden by removing its single row rather than reloading the list.
     */
    public void onEventMainThread(Events.EventMakeGiftInvisible evt) {
        if (evt != null) {
            removeGiftById(evt.giftId);
        }
    }

    /**
     * notifyItemRemoved updates only that row; ids with no matching "ad_item" row are ignored.
     */
    private void removeGiftById(String giftId) {
        if (adapter != null) {
            List<GeneralItem> items = adapter.getItems();
            int index = indexOfGift(giftId, items);

            if (index != -1 && index < items.size()) {
                items.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    /**
     * Finds the gift's row, flips its liked state and count, and redraws only that row; unknown
     * ids are ignored.
     */
    protected void updateLikedGift(String giftId, boolean isLiked) {
        if (adapter != null) {
            List<GeneralItem> items = adapter.getItems();
            int index = indexOfGift(giftId, items);

            if (index != -1 && index < items.size()) {
                setItemLiked(items.get(index), isLiked);
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Updates both the raw content map and the typed Gift of the same item so both read paths
     * agree. Nothing changes when the state is already as requested, so a repeated event does not
     * double count. The count may arrive as a Double, Integer or String and is written back as a
     * String: a stored 12.0 becomes "13" when liked and "11" when unliked.
     */
    private static void setItemLiked(GeneralItem item, boolean isLiked) {
        Map<String, Object> data = item.getDisplay().getContent();
        boolean oldIsLiked = (Boolean)data.get("isUserLiked");
        if (oldIsLiked != isLiked) {
            data.put("isUserLiked", isLiked);
            item.getDisplayData(Gift.class).setUserLiked(isLiked);

            int likeCnt = 0;
            Object tmp = data.get("likeCount");
            if (tmp != null) {
                if (tmp instanceof Double) {
                    likeCnt = ((Double)tmp).intValue();
                } else if (tmp instanceof Integer) {
                    likeCnt = (int)tmp;
                } else if (tmp instanceof String) {
                    likeCnt = Integer.valueOf((String) tmp);
                }
            }

            likeCnt += isLiked ? 1 : -1;
            data.put("likeCount", String.valueOf(likeCnt));
            item.getDisplayData(Gift.class).setLikeCount(likeCnt);
        }
    }

    /**
     * Searches only "ad_item" rows, comparing the id parsed as a Double with the content map's
     * "id", so "42" matches a stored 42.0 but not an Integer 42. Returns -1 for an empty id, a
     * null list, no match, or when a null item, display or content throws NullPointerException.
     */
    private static int indexOfGift(String giftId, List<GeneralItem> items) {
        if (TextUtils.isEmpty(giftId) || items == null) return -1;
        try {
            for (int i = 0; i < items.size(); i++) {
                GeneralItem item = items.get(i);
                if ("ad_item".equals(item.getStyle())) {
                    Map<String, Object> data = item.getDisplay().getContent();
                    if (Double.valueOf(giftId).equals(data.get("id"))) {
                        return i;
                    }
                }
            }
            return -1;
        } catch (NullPointerException nee) {
            return -1;
        }
    }

    @Override
    protected void initViews() {
        if (adapter instanceof MultiStyleAdapter) {
        }
    }

    /**
     * Unlike indexOfGift, this compares the string id of the typed Gift and bumps only the first
     * matching "ad_item" row. A NullPointerException from missing display data ends the scan
     * silently.
     */
    private void increaseCommentCount(String giftId) {
        if (TextUtils.isEmpty(giftId)) return;
        if (adapter.getItems() == null) return;
        try {
            List<GeneralItem> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                GeneralItem item = items.get(i);

                if (item != null && "ad_item".equals(item.getStyle())) {
                    Gift g = item.getDisplayData(Gift.class);
                    if (giftId.equals(g.getId())) {
                        g.increaseCommentCnt();
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (NullPointerException nee) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debugMode = NetworkUtil.isNetworkConnected(getContext());

        // The skin may arrive before the view exists; applySkin checks refreshView for null first.
        MobileApi.getAppSkin().enqueue(new LifecycleCallback(getContext()) {

            @Override
            public void success(Object o) {
                applySkin((AppSkin) o);
            }
        });
    }

    /**
     * A skin is shown only when the view is a home pull-to-refresh view whose header is the home
     * loading layout; any other header is left alone.
     */
    private void applySkin(AppSkin skin) {
        if (refreshView != null && refreshView instanceof BxHomePullToRefreshView) {
            ILoadingLayout ll = ((BxHomePullToRefreshView) refreshView).getHeadRefreshlayout();
            if (ll != null && ll instanceof BxHomeLoadingLayout) {
                ((BxHomeLoadingLayout) ll).setRefreshBackground(skin);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups run before super.onViewCreated. showLoading and showLogout read
        // logoutErrorContainer and handle it being null. The container starts hidden.
        logoutErrorContainer = (ViewGroup)view.findViewById(R.id.logout_error_container);
        if (logoutErrorContainer != null) {
            logoutErrorContainer.setVisibility(View.GONE);
            logoutHintView = (TextView)logoutErrorContainer.findViewById(R.id.logout_hint);
            loginButton = logoutErrorContainer.findViewById(R.id.login_button);
        }
        floatContainer = view.findViewById(R.id.float_container);
        floatImage = (ImageView) view.findViewById(R.id.float_image);
        floatView = view.findViewById(R.id.floatView);
        if (floatView != null) {
            // Dismissing the floating ad clears SplashActivity.splashShown, so later showAdBanner
            // calls skip the banner. It also restores the scroll-to-top button that showAdBanner
            // blanked out.
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.splashShown = false;
                    floatContainer.setVisibility(View.GONE);
                    if (scrollToTopButton != null) {
                        scrollToTopButton.setClickable(true);
                        scrollToTopButton.setBackgroundResource(R.drawable.blue_outline_circle);
                        scrollToTopButton.setImageResource(R.mipmap.arrow_up_blue);
                    }
                }
            });
        }
        super.onViewCreated(view, savedInstanceState);

        // A skin cached as JSON under "app_skin_config" is applied at once, without waiting for
        // the network skin requested in onCreate; unparsable JSON is printed and skipped.
        SharedPreferences prefs = getContext().getSharedPreferences("app_config",Context.MODE_PRIVATE);
        String skinConfig = null;
        if (prefs != null) {
            skinConfig = prefs.getString("app_skin_config", null);
        }

        AppSkin skin = null;
        if (!TextUtils.isEmpty(skinConfig)) {
            Gson gson = GsonHelper.getGson();
            try{
                skin = gson.fromJson(skinConfig, AppSkin.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (skin != null) {
            applySkin(skin);
        }

        // Ad config already loaded by the main activity is reused; otherwise it is requested and
        // shown when it arrives.
        if(BxMainActivity.adConfig != null) {
            showAdBanner(BxMainActivity.adConfig);
        } else {
            loadAdConfig();
        }

        // Registered here and unregistered in onDestroyView, so events reach the handlers only
        // while the views they update exist.
        EventBus.getDefault().register(this);
        setScrollToTopEnabled(true);
    }

    private void loadAdConfig() {
        MobileApi.getAdConfig().enqueue(new LifecycleCallback(getContext()) {

            @Override
            public void success(Object o) {
                showAdBanner((AdConfig) o);
            }
        });
    }

    private void showAdBanner(AdConfig config) {
        // The banner appears only on the "quanbu" list, only while the splash flag is set, and
        // only inside the config's start and end time window; outside that window the container is
        // hidden.
        if (listType != null && listType.equals("quanbu") && SplashActivity.splashShown) {
            if (floatContainer != null && config != null) {
                if (TimeWindowChecker.isWithinWindow(config.getStartTime(), config.getEndTime()) && getContext() != null) {
                    Glide.with(getContext())
                            .load(config.getIcon())
                            .into(floatImage);
                    floatContainer.setVisibility(View.VISIBLE);
                    if (scrollToTopButton != null) {
                        // While the ad shows, the scroll-to-top button is emptied, made
                        // transparent and made unclickable; the float view's click handler
                        // restores it.
                        Glide.with(getContext())
                                .load("")
                                .into(scrollToTopButton);
                        scrollToTopButton.setBackgroundColor(Color.parseColor("#00000000"));
                        scrollToTopButton.setClickable(false);
                    }
                    final String action = config.getAction();
                    // Without an action the image is shown but does nothing on click; with one, a
                    // click sends the home ad tracking event and then opens the action through the
                    // router.
                    if (!TextUtils.isEmpty(action)) {
                        floatImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_HOME_AD_ITEM).send();
                                UriRouter.open(getContext(), action);
                            }
                        });
                    }
                } else {
                    floatContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void addItems(List<GeneralItem> result, boolean clear) {
        super.addItems(result, clear);

        //show empty page if empty item list
        if (adapter == null || adapter.getItems() == null || (adapter.getItems().size() == 0 && clear)) {
            showEmpty();
        }
    }

    /**
     * 不显示第一项的divider
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The divider is transparent and sized to recycler_view_item_spacing, so it acts as a gap
        // between rows.
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        if (position == 0) {
                            return true;
                        }
                        return false;
                    }
                })
                .color(android.graphics.Color.TRANSPARENT)
                .size(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_view_item_spacing))
                .build();
    }

    @Override
    protected BaseListAdapter<GeneralItem> createAdapter() {
        // Window attach and detach are routed through onHolderAttached and onHolderDetached, which
        // just call the MultiStyleAdapter versions; the casts require every holder to be a
        // BaseViewHolder.
        MultiStyleAdapter<GeneralItem> adapter = new MultiStyleAdapter<GeneralItem>(getActivity()) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                onHolderAttached((BaseViewHolder) holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                onHolderDetached((BaseViewHolder) holder);
            }

            public void onHolderAttached(BaseViewHolder<GeneralItem> holder) {
                super.onViewAttachedToWindow(holder);
            }

            public void onHolderDetached(BaseViewHolder<GeneralItem> holder) {
                super.onViewDetachedFromWindow(holder);
            }
        };

        adapter.setListener(new GeneralListFragment.ListItemEventListener());

        return adapter;
    }

    /**
     * Without arguments the presenter has no custom url and no login requirement. Otherwise it
     * uses "arg_url" and "arg_need_login", and the latter is false when absent, as
     * Bundle.getBoolean defaults.
     */
    public HomeListContract.ListPresenter createHomePresenter() {
        return getArguments() == null
                ? new HomeListPresenter(this)
                : new HomeListPresenter(this,
                getArguments().getString("arg_url"),
                getArguments().getBoolean("arg_need_login"));
    }

    @Override
    protected LogData createLogData(GeneralItem item) {
        // Click tracking carries the item's own track params.
        return Tracker.getInstance().buildEventWithParams(TrackConfig.TrackMobile.BxEvent.CLICK_HOME_ITEM_CLICK, item.getTrack(), "onClick");
    }

    @Override
    public void showLoading() {
        refreshView.setVisibility(View.VISIBLE);
        if (logoutErrorContainer != null) {
            logoutErrorContainer.setVisibility(View.GONE);
        }
        super.showLoading();
    }

    @Override
    public void showLogout() {
        refreshView.setVisibility(View.GONE);
        if (logoutErrorContainer != null) {
            logoutErrorContainer.setVisibility(View.VISIBLE);
            if(getArguments() == null) {
                logoutHintView.setVisibility(View.GONE);
            } else {
                logoutHintView.setVisibility(View.VISIBLE);
                logoutHintView.setText(getString(R.string.hint_logout_home_list, getArguments().getString("arg_name")));
            }
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // Request code 100 is matched in onActivityResult.
                    HomeListFragment.this.startActivityForResult(intent, 100);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login from the prompt, showLoading hides the prompt and
        // presenter.refresh runs its login check again.
        if(requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            showLoading();
            presenter.refresh();
        }
    }
}
