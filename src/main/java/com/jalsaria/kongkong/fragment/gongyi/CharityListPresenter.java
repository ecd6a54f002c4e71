/*
 * Loads the charity tab's page layout, then pages through a list whose URL comes from that layout.
 * A refresh fetches PageLayout.CharityTab through the gift API client and keeps each item that has
 * display data. It takes the data source URL from the CharityList section, resets paging state and
 * immediately calls loadMore. Paged requests go to that stored URL through the base API client.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongkong.fragment.home.HomeListContract;
import com.jalsaria.kongkong.fragment.home.HomeListPresenter;
import com.jalsaria.network.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class CharityListPresenter extends HomeListPresenter implements CharityPresenter {
    public CharityListPresenter(HomeListContract.HomeListView view) {
        super(view);
    }

    @Override
    protected HttpCall.HttpCallBuilder createRequest() {
        return GiftApiClient.getClient().createRequest("PageLayout.CharityTab").clearBody();
    }

    @Override
    protected HttpCall.HttpCallBuilder buildUrlRequest(String url) {
        // Page requests hit the given URL with the page options JSON from buildPageJson added as
        // params, and the body is cleared.
        return BaseApiClient.getClient().createRequest(url).addParams(buildOptsParams(buildPageJson().toString())).clearBody();
    }

    @Override
    protected void onRefreshLoaded(List<GeneralItem> newItems) {
        // A refresh replaces the items rather than appending: an existing list is cleared and
        // reused, and a missing one is created.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        for (GeneralItem item : newItems) {
            GeneralItem.Display display = item.getDisplay();
            // Items without display data are dropped and never reach the view.
            if (display != null) {
                // The charity list section supplies the URL used for loading further pages
                if ("CharityList".equals(display.getStyle())) {
                    if (display.getContent() != null) {
                        dataSourceUrl = (String) display.getContent().get("dataSourceUrl") + "id=0";
                    }
                }
                items.add(item);
            }
        }
        // Paging restarts at page 0 with more data assumed, so the loadMore call below fetches the
        // first page.
        page = 0;
        hasMore = true;
        if (view.isActive()) {
            view.showItems(items);
            // When there are items, a loading indicator follows them while the page loads. The
            // empty state appears only when there are no items and no page URL to load from.
            if (items.size() > 0) {
                view.showLoading();
            } else if (TextUtils.isEmpty(dataSourceUrl)) {
                view.showEmpty();
            }
        }
        loadMore();
    }
}
