/*
 * Lists the gifts the user has posted, one MyPostHolder per "gift" item, and opens a gift's detail
 * screen when its row is tapped. With no tab request set, loading goes through the base class
 * using the userGifts endpoint. After setRequest, each load clones that request, adds paging and
 * the tab's status, and delivers results to the base refresh or load-more handler. A RESULT_OK
 * return from a screen started with REQ_CODE_NEED_REFRESH reloads the first page.
 */
package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.ViewAdActivity;
import com.jalsaria.kongkong.utils.ScreenUtils;
import com.jalsaria.kongkong.viewholder.MyPostHolder;
import com.jalsaria.kongkong.widgets.recyclerView.widget.PersonalDividerItemDecoration;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.callback.LifecycleCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyPostsFragment extends GeneralItemListFragment {

    public static final int REQ_CODE_NEED_REFRESH = 100;

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.POST_AD).send();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("我赠送的");
    }

    @Override
    protected void configSupportedViewHolder() {
        // Only items styled "gift" get a holder registered here.
        adapter.registerStyle("gift", MyPostHolder.class);
    }

    /**
     * The request and gift statuses of the MyPostsActivity tab this list shows; without them the
     * list loads all the user's gifts (getCallBuilder).
     */
    private HttpCall.HttpCallBuilder tabRequest;
    private String tabStatus;

    /**
     * Should be called before the list loads. Otherwise the first request uses the default
     * endpoint.
     */
    public void setRequest(HttpCall.HttpCallBuilder request, String status) {
        tabRequest = request;
        tabStatus = status;
    }

    @Override
    protected List<GeneralItem> requestData(final boolean isRefresh) {
        if (tabRequest == null) {
            return super.requestData(isRefresh);
        }
        // The stored request is cloned so that paging and status parameters don't pile up on the
        // shared template across page loads.
        HttpCall.HttpCallBuilder builder = (HttpCall.HttpCallBuilder) tabRequest.clone();
        builder.addParams(getFromSizeParams());
        // An empty or null status sends no status parameter.
        if (!TextUtils.isEmpty(tabStatus)) {
            builder.addParam("status", tabStatus);
        }
        builder.<List<GeneralItem>>build(new TypeToken<List<GeneralItem>>() {
        }.getType()).enqueue(new LifecycleCallback<List<GeneralItem>>(this) {
            @Override
            public void success(List<GeneralItem> result) {
                if (isRefresh) {
                    onRefreshResult(result);
                } else {
                    onGetMoreResult(result);
                }
            }

            @Override
            public void error(ErrorInfo error) {
                // A fallback message is shown when no ErrorInfo is given. A failed refresh ends
                // the refresh and shows the error view, while a failed load-more only stops the
                // loading footer.
                ToastHelper.show(getActivity(), error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
                if (isRefresh) {
                    listView.onRefreshComplete();
                    showErrorView();
                } else {
                    listView.stopLoading();
                }
            }
        });
        // Results are delivered asynchronously through the callback above.
        return null;
    }

    @Override
    protected Call.Builder getCallBuilder() {
        return BxGiftClient.getClient().url("User.userGifts").get();
    }

    @Override
    protected void onItemClicked(RecyclerView.ViewHolder itemView, GeneralItem data) {
        if (data != null) {
            // Nothing opens when the item is null or yields no Gift.
            Gift gift = data.getDisplayData(Gift.class);
            if (gift != null) {
                String id = gift.getId();
                Intent intent = new Intent(getActivity(), ViewAdActivity.class);
                intent.putExtra("adId", id);
                startActivity(intent);
            }
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        int left = ScreenUtils.dip2px(8.0F);
        PersonalDividerItemDecoration divider = new PersonalDividerItemDecoration(getContext(), 0, left, 0, 0, R.color.divider);
        return divider;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with this code and RESULT_OK refetches the first page, using the tab request
        // when one is set.
        if (Activity.RESULT_OK == resultCode && requestCode == REQ_CODE_NEED_REFRESH) {
            requestData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
