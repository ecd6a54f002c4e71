package com.jalsaria.kongkong.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalsaria.imsdk.RongClientWrapper;
import com.jalsaria.kongbase.bxnetwork.BxFullUrlClient;
import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.GeneralListBigCardViewHolder;
import com.jalsaria.kongkong.viewholder.ViewPagerViewHolderWithRighBottomIndicatorWithoutPadding;
import com.jalsaria.kongkong.widgets.JalsariaToast;
import com.jalsaria.kongkong.wxapi.WXEntryActivity;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.fragment.ConversationListWIthTitleFragment;

/**
 * The home feed is built from the PageLayout.Home entries followed by the region listings loaded
 * from the URL that the layout provides.
 */
public class HomeFragment extends GeneralItemListFragment{

    /**
     * Holds the dataSourceUrl of the HomeRegionList layout entry. It stays "" until a refresh's
     * layout response supplies one.
     */
    private String loadMoreUrl = "";
    private GeneralItem homeRegionItem;
    /**
     * Rows shown after a refresh: the fixed layout items followed by the region results. The same
     * instance is reused across refreshes.
     */
    private ArrayList<GeneralItem> list;
    /**
     * Layout entries other than HomeRegionList. It is cleared at the start of each refresh.
     */
    private ArrayList<GeneralItem> fixedList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers so onEventMainThread receives chat unread-count events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.HOME_LIST_VIEW).send();
        // Rereads the total unread count on every resume, not only when an event arrives.
        refreshChatReddot();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        hideLeftAction();
        setTitleIcon(R.mipmap.ic_title);
        setRightIcon(R.mipmap.ic_chat);
        this.setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRightIconNotification();
                // The conversation list needs a logged-in user. Otherwise a toast is shown and
                // WXEntryActivity is opened.
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(ActionActivity.createIntent(getActivity(), ConversationListWIthTitleFragment.class, null));
                } else {
                    JalsariaToast.showToast(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), WXEntryActivity.class));
                }
            }
        });
    }

    @Override
    protected void configSupportedViewHolder() {
        adapter.registerStyle("HomeTopBanner", ViewPagerViewHolderWithRighBottomIndicatorWithoutPadding.class);
        adapter.registerStyle("HomeRegionListAd", GeneralListBigCardViewHolder.class);
    }

    @Override
    protected Call.Builder getCallBuilder() {
        return BxGiftClient.getClient().url("Listing.listingByRegion/").addQueryParameter("Formatter", "ListingAd").addQueryParameter("AF_page", "home").get();
    }

    @Override
    protected List<GeneralItem> requestData(boolean isRefresh) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (fixedList == null) {
            fixedList = new ArrayList<>();
        }
        // A refresh runs two chained requests. The layout must load first because it supplies
        // loadMoreUrl for the listing request.
        if (isRefresh) {
            fixedList.clear();
            Call<ArrayList<GeneralItem>> call = BxGiftClient.getClient().url("PageLayout.Home").get().makeCall(new TypeToken<ArrayList<GeneralItem>>(){}.getType());
            call.enqueue(new Callback<ArrayList<GeneralItem>>() {
                @Override
                public void success(ArrayList<GeneralItem> result) {
                    for (GeneralItem item : result) {
                        GeneralItem.Display display = item.getDisplay();
                        if (display == null) {
                            continue;
                        }
                        String style = display.getStyle();
                        // The HomeRegionList entry is not added as a row; only its data source URL
                        // is used. If there are several such entries, the last one wins.
                        if (!TextUtils.isEmpty(style) && "HomeRegionList".equals(style)) {
                            homeRegionItem = item;
                            if (display.getContent() != null) {
                                // The content value must be a String, or this cast throws
                                // ClassCastException.
                                loadMoreUrl = (String) display.getContent().get("dataSourceUrl");
                            }
                        } else {
                            fixedList.add(item);
                        }
                    }
                    Call<ArrayList<GeneralItem>> call = BxFullUrlClient.getClient().url(loadMoreUrl).get().addQueryParameter(getFromSizeParams()).makeCall(new TypeToken<ArrayList<GeneralItem>>(){}.getType());
                    call.enqueue(new Callback<ArrayList<GeneralItem>>() {
                        @Override
                        public void success(ArrayList<GeneralItem> result) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // The list is rebuilt in place: for example, 2 fixed items plus 20
                            // listings give 22 rows.
                            list.clear();
                            list.addAll(fixedList);
                            list.addAll(result);
                            onRefreshResult(list);
                        }

                        @Override
                        public void error(ErrorInfo errorInfo) {
                            if (errorInfo != null) {
                                JalsariaToast.showToast(getActivity(), errorInfo.getMessage());
                            } else {
                                JalsariaToast.showToast(getActivity(), "网络错误");
                            }
                        }
                    });
                }

                @Override
                public void error(ErrorInfo errorInfo) {
                    // A layout failure only logs. No listing request follows and no refresh result
                    // is delivered.
                    Log.e("network", "error");
                }
            });
        } else {
            // Load-more skips the layout request and pages through the loadMoreUrl kept from the
            // last refresh.
            Call<ArrayList<GeneralItem>> call = BxFullUrlClient.getClient().url(loadMoreUrl).get().addQueryParameter(getFromSizeParams()).makeCall(new TypeToken<ArrayList<GeneralItem>>(){}.getType());
            call.enqueue(new Callback<ArrayList<GeneralItem>>() {
                @Override
                public void success(ArrayList<GeneralItem> result) {
                    onGetMoreResult(result);
                }

                @Override
                public void error(ErrorInfo errorInfo) {
                    if (errorInfo != null) {
                        JalsariaToast.showToast(getActivity(), errorInfo.getMessage());
                    } else {
                        JalsariaToast.showToast(getActivity(), "网络错误");
                    }
                }
            });
        }
        // Always null. Rows are delivered through the callbacks.
        return null;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void initListView(View v) {
        super.initListView(v);
        this.setMinItemNumShowScrollToTop(20);
        this.setShowScrollToTopBtn(true);
    }

    /**
     * EventBus delivers this on the main thread, so the badge can be updated directly.
     */
    public void onEventMainThread(Events.EventChatUnreadMsg event){
        refreshChatReddot(event.getUnreadCount());
    }

    private void refreshChatReddot() {
        RongClientWrapper.getInstance().getTotalUnreadCount2(new RongIMClient.ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer integer) {
                refreshChatReddot(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * A count of zero or less hides the badge.
     */
    private void refreshChatReddot(int count){
        if(count > 0){
            showRightIconNotification(count);
        }else{
            hideRightIconNotification();
        }
    }

    @Override
    protected LogData generateClickTrackData(GeneralItem item) {
        // Top banner clicks are tracked as a server event with the item's track data. All other
        // items use the default tracking.
        if ("HomeTopBannerItem".equals(item.getStyle())) {
            return Tracker.getInstance().buildEventWithParams(TrackConfig.TrackMobile.BxEvent.CLICK_HOME_BANNER_CLICK, item.getTrack(), "onClick");
        } else {
            return super.generateClickTrackData(item);
        }
    }
}
