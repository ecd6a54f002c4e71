/*
 * Loads the home list and can gate it behind login. A refresh requests the page layout from the
 * constructor's url, or from the default home layout call when none is set. onRefreshLoaded pulls
 * the "HomeRegionList" entry out of the result, keeps its dataSourceUrl for later pages and shows
 * the rest. It then restarts a five-minute timer that fetches a scroll item and merges it into
 * existing items of the same style. When login is required and the user is logged out, both
 * refresh entry points show the view's logout state instead of loading.
 */
package com.jalsaria.kongkong.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseListPresenter;
import com.jalsaria.kongbase.list.GeneralItemListFragment;
import com.jalsaria.kongbase.f.Logger;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.network.HttpCall.HttpCallBuilder;
import com.jalsaria.network.callback.LifecycleCallback;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeListPresenter extends GeneralItemListFragment implements HomeListContract.ListPresenter {
    /**
     * Set by onRefreshLoaded from the "HomeRegionList" item; non-refresh pages are only requested
     * once it is non-empty.
     */
    protected String dataSourceUrl;
    private Handler handler;
    private Runnable refreshTask;
    /**
     * Checked by refresh and refresh2; only the three-argument constructor sets it.
     */
    protected boolean needLogin = false;
    /**
     * Layout url from the fragment; when it is empty, refresh uses the default PageLayout.Home
     * request.
     */
    protected String url;

    public HomeListPresenter(HomeListContract.HomeListView view) {
        super(view);
    }

    public HomeListPresenter(HomeListContract.HomeListView view, String url, boolean needLogin) {
        super(view);
        this.url = url;
        this.needLogin = needLogin;
    }

    @Override
    public void refresh() {
        // The cast relies on the view being a HomeListView, which both constructors require.
        if (needLogin && !UserSession.getInstance().isLoggedIn()) {
            ((HomeListContract.HomeListView)view).showLogout();
        } else {
            super.refresh();
        }
    }

    /**
     * A refresh requests the layout: the given url with SV 4, otherwise createRequest with SV 3
     * and the topic options. Later pages go to dataSourceUrl with the page JSON and SV 1; while it
     * is empty, no request is sent and no LoadCallback runs. Both parse the body as a raw String.
     */
    @Override
    public void requestPage(boolean refresh) {
        if (refresh) {
            String refreshUrl = getUrl();
            HttpCallBuilder httpCallBuilder;
            if (!TextUtils.isEmpty(refreshUrl)) {
                httpCallBuilder = BaseApiClient.getClient().createRequest(refreshUrl)
                        .addParam("SV", "4")
                        .clearBody();
            } else {
                httpCallBuilder = createRequest();
            }
            httpCallBuilder.build(new TypeToken<String>() {
            }.getType()).enqueue(new BaseListPresenter.LoadCallback(refresh));
        } else {
            String dataUrl  = getDataSourceUrl();
            if (!TextUtils.isEmpty(dataUrl)) {
                buildUrlRequest(dataUrl)
                    .build(new TypeToken<String>() {
                    }.getType())
                    .enqueue(new BaseListPresenter.LoadCallback(refresh));
            }
        }
    }

    /**
     * A response that fails to parse, or parses to null, is reported through error(null);
     * otherwise it is merged into the shown items.
     */
    private void fetchScroll() {
        buildScrollRequest()
                .build(new TypeToken<String>(){}.getType())
                .enqueue(new LifecycleCallback(view.getContext()) {
                    @Override
                    public void success(Object o) {
                        handleScrollResponse((String) o);
                    }

                    public void handleScrollResponse(String response) {
                        Gson gson = GsonHelper.getGson();
                        // The item is parsed as GeneralItem parameterized by the item class, so
                        // its display data get that type.
                        ParameterizedType type = parameterize(GeneralItem.class, getItemClass());
                        GeneralItem item = null;
                        try {
                            item = (GeneralItem) gson.fromJson(response, type);
                        } catch (JsonSyntaxException e) {
                            Logger.logError("JSON", BaseListPresenter.class.getSimpleName() + " " + e.getMessage());
                        }
                        if (item == null) {
                            error(null);
                        } else {
                            mergeItem(item);
                        }
                    }
                });
    }

    /**
     * Copies every field of the fetched item onto each existing item whose display style equals
     * the fetched item's style, so all matching rows are replaced in place, then shows the whole
     * list again. Items without a display are skipped.
     */
    private void mergeItem(GeneralItem item) {
        if (item != null) {
            for (GeneralItem originItem : items) {
                GeneralItem.Display display = originItem.getDisplay();
                if (display != null) {
                    String style = display.getStyle();
                    if (item.getStyle().equals(style)) {
                        originItem.setAction(item.getAction());
                        originItem.setDisplay(item.getDisplay());
                        originItem.setExtra(item.getExtra());
                        originItem.setSource(item.getSource());
                        originItem.setTag(item.getTag());
                        originItem.setTrack(item.getTrack());
                        originItem.setChildren(item.getChildren());
                    }
                }
            }
            view.showItems(items);
        }
    }

    protected String getUrl() {
        return url;
    }

    protected String getDataSourceUrl() {
        return dataSourceUrl;
    }

    @Override
    protected HttpCallBuilder createRequest() {
        return GiftApiClient.getClient().createRequest("PageLayout.Home")
                .addParam("SV", "3")
                .addParams(buildOptsParams(topicParams().toString()))
                .clearBody();
    }

    protected HttpCallBuilder buildUrlRequest(String url) {
        return BaseApiClient.getClient().createRequest(url).clearBody()
                .addParams(buildOptsParams(buildPageJson().toString()))
                .addParam("SV", "1");
    }

    protected HttpCallBuilder buildScrollRequest() {
        return GiftApiClient.getClient().createRequest("News.getScroll").clearBody();
    }

    /**
     * Adds banner=1 to the base page JSON used for dataSourceUrl pages; if the put throws, the
     * JSON is returned without it.
     */
    @Override
    protected JSONObject buildPageJson() {
        JSONObject json = super.buildPageJson();
        try {
            json.put("banner", 1);
        } catch (JSONException | NullPointerException e) {}
        return json;
    }

    protected JSONObject topicParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("topic", 1);
        } catch (JSONException e) {}
        return json;
    }

    /**
     * Reuses the items list instead of replacing it. Every "HomeRegionList" entry is dropped from
     * the shown items and its dataSourceUrl kept, with the last one winning; if none is present,
     * the previous dataSourceUrl stays. Paging is reset to page 0 with more to load.
     */
    @Override
    protected void onRefreshLoaded(List<GeneralItem> list) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        for (GeneralItem item : list) {
            GeneralItem.Display display = item.getDisplay();
            if (display == null) continue;

            if ("HomeRegionList".equals(display.getStyle())) {
                if (display.getContent() != null) {
                    dataSourceUrl = (String) display.getContent().get("dataSourceUrl");
                }

            } else {
                items.add(item);
            }

        }

        page = 0;
        hasMore = true;
        // Items are only pushed to an active view; with at least one item, the loading view is
        // shown too.
        if (view.isActive()) {
            view.showItems(items);
            if (items.size() > 0) {
                view.showLoading();
            }
        }
        // loadMore runs after dataSourceUrl has been captured above, and the scroll timer restarts
        // at 5 * 60 * 1000 = 300000 ms.
        loadMore();
        scheduleRefresh(view.getContext(), 5 * 60 * 1000);
    }

    // Re-fetches the scroll item periodically until the hosting activity finishes or the view is
    // no longer active.
    private void scheduleRefresh(final Context context, final int delayMillis) {
        // The handler binds to the calling thread's looper. The runnable is created only once, so
        // it keeps the context and delay from the first call.
        if (handler == null) {
            handler = new Handler();
        }
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                    if (!view.isActive()) return;
                    fetchScroll();
                    handler.postDelayed(this, delayMillis);
                }
            };
        }
        // Removing first keeps repeated refreshes from stacking several timer chains; each run
        // reposts itself.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delayMillis);
    }

    @Override
    public void refresh2() {
        if (needLogin && !UserSession.getInstance().isLoggedIn()) {
            ((HomeListContract.HomeListView) view).showLogout();
        } else {
            super.refresh2();
        }
    }
}
