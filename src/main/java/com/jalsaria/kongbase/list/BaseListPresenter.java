/*
 * Drives a paged list for a ListContract view: it requests pages over HTTP, parses each response
 * into items of type T, keeps the items gathered so far along with the paging state, and pushes
 * results to the view. Every request goes through requestPage. It takes the subclass's request
 * from createRequest, adds either offset params (from/size) or id params (last id plus size), and
 * enqueues a LoadCallback. The callback works out which response shape arrived and may switch
 * idPaging. It then routes the data to onRefreshLoaded or onMoreLoaded, which update hasMore, page
 * and the view. The loading flag is set when a request starts and cleared when the callback
 * finishes or fails, so refresh2 and loadMore ignore calls while one is in flight.
 */
package com.jalsaria.kongbase.list;

import android.text.TextUtils;

import com.jalsaria.kongbase.data.response.ListingResult;
import com.jalsaria.kongbase.f.Logger;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.callback.Callback;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListPresenter<T> implements ListContract.Presenter, Pageable, Refreshable {

    /**
     * Items per request. Offset paging computes from = page * PAGE_SIZE, and a page shorter than
     * this ends offset paging.
     */
    protected static final int PAGE_SIZE = 30;

    /**
     * Items from all pages loaded so far. It stays null until the first refresh response, and
     * refresh() uses that to decide between fetching and replaying to the view.
     */
    protected List<T> items;
    /**
     * Number of pages that may have a successor. It is reset to 0 by refresh2 and onRefreshLoaded,
     * then incremented once for each page that is not the last.
     */
    protected int page = 0;
    protected boolean hasMore = false;
    protected boolean loading = false;
    /**
     * Copied from the server's ListingResult in id paging; true means the last page has been
     * returned.
     */
    protected boolean endFlag = false;
    /**
     * Cursor sent as "id" on the next id-paged request. It is null after resetPaging, so the first
     * id-paged request sends a null id.
     */
    protected String lastId;
    protected Map<String, Object> extra;
    /**
     * Chosen by LoadCallback from whichever shape the response parses as; it decides which params
     * requestPage attaches to the next request.
     */
    protected boolean idPaging = false;

    protected ListContract.ListView2 view;

    protected abstract HttpCall.HttpCallBuilder createRequest();

    protected abstract Class<T> getItemClass();

    public BaseListPresenter(ListContract.ListView2 view) {
        this.view = view;
    }

    public boolean isIdPaging() {
        return idPaging;
    }

    public void setIdPaging(boolean idPaging) {
        this.idPaging = idPaging;
    }

    /**
     * Replays the cached items when a list already exists, showing the empty state for an empty
     * list; otherwise it starts the first load unless one is in flight. Once items is non-null
     * this makes no network call, so refresh2 is the path for a real reload.
     */
    @Override
    public void refresh() {
        if (items != null) {
            if (items.size() == 0)
                view.showEmpty();
            else {
                view.showLoading();
                view.showItems(items);
            }
        } else {
            if (loading == false) {
                requestPage(true);
                loading = true;
                view.hideLoading();
            } else
                view.hideLoading();

        }

    }

    /**
     * Wraps a JSON string as the single "opts" request parameter, the form used for the offset
     * window.
     */
    protected static Map<String, String> buildOptsParams(String optsJson) {
        Map<String, String> params = new HashMap<>();
        params.put("opts", optsJson);
        return params;
    }

    /**
     * The refresh flag travels into LoadCallback so the response replaces items rather than
     * appending to them. The body is requested as a raw String so the callback can detect its
     * shape before parsing.
     */
    public void requestPage(boolean refresh) {
        HttpCall.HttpCallBuilder builder = createRequest();
        if (isIdPaging()){
            applyIdParams(builder);
        }
        else {
            applyPageParams(builder);
        }
        builder.build(new TypeToken<String>() {

        }.getType()).enqueue(new LoadCallback(refresh));

    }

    protected HttpCall.HttpCallBuilder applyPageParams(HttpCall.HttpCallBuilder builder) {
        if (builder == null)
            return null;
        // Example: at page 2 this sends opts with from 60 and size 30.
        builder.addParams(buildOptsParams(buildPageJson().toString()));

        return builder;
    }

    protected HttpCall.HttpCallBuilder applyIdParams(HttpCall.HttpCallBuilder builder) {
        if (builder == null)
            return null;
        // Two maps are added: one carries "id" and the other carries an "opts" holding only size,
        // because the cursor takes the place of the offset.
        builder.addParams(buildIdParams());
        builder.addParams(buildSizeParams());

        return builder;
    }

    protected Map<String, String> buildSizeParams(){
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("size", PAGE_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("opts", "" + json.toString());
        return params;
    }

    protected Map<String, String> buildIdParams(){
        Map<String, String> params = new HashMap<>();
        params.put("id", lastId);
        return params;
    }

    /**
     * Builds a runtime generic type such as List<T> so Gson can deserialize into the concrete item
     * class, which a TypeToken cannot capture for a type variable. Equality compares hash codes,
     * and the hash is the raw type's alone, so two results with the same raw type compare equal
     * whatever their type arguments; LoadCallback's type matching relies on this.
     */
    protected ParameterizedType parameterize(final Class rawType, final Type... typeArgs) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArgs;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public int hashCode() {
                return getRawType().hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                return hashCode() == obj.hashCode();
            }
        };
    }


    /**
     * Offset window: from is the index of the first item on the current page, size is the page
     * length.
     */
    protected JSONObject buildPageJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", page * PAGE_SIZE);
            json.put("size", PAGE_SIZE);
        } catch (JSONException e) {

        }

        return json;
    }

    /**
     * A page with fewer than PAGE_SIZE items ends paging; a full page advances page so the next
     * request starts after it. Example: 30 items at page 1 moves page to 2, while 12 items leaves
     * page at 1 with hasMore false.
     */
    protected void onPageLoaded(List<T> data) {
        if (data.size() < PAGE_SIZE) {
            hasMore = false;
        } else {
            hasMore = true;
            page++;
        }
    }

    /**
     * In id paging the end comes only from endFlag, parsed with the response, never from the item
     * count. page is still counted even though requests use lastId.
     */
    protected void onIdPageLoaded(List<T> data) {
        if (endFlag) {
            // no more items.
            hasMore = false;
        } else {
            hasMore = true;
            page++;
        }
    }

    /**
     * Replaces the cached items with the fresh first page, then recomputes hasMore from the end
     * condition of the current mode. page is forced to 0 first, so a first page that is not the
     * last leaves it at 1. The view is updated only while active, and showLoading is called before
     * the full list is handed over.
     */
    protected void onRefreshLoaded(List<T> data) {
        if (items == null) {
            items = new ArrayList<T>();
        } else {
            items.clear();
        }

        items.addAll(data);

        page = 0;
        if (isIdPaging() ? endFlag : data.size() < PAGE_SIZE) {
            // no more items.
            hasMore = false;
        } else {
            hasMore = true;
            page++;
        }

        if (view.isActive()) {
            if (items.size() > 0) {
                view.showLoading();
                view.showItems(items);
            }else{
                view.showEmpty();
            }
        }
    }

    /**
     * Appends to the cache and updates paging before touching the view, so canLoadMore already
     * reflects this page when appendItems runs. Only the new slice is passed to appendItems; an
     * empty page appends nothing but still calls showLoading.
     */
    protected void onMoreLoaded(List<T> data) {
        if (items == null)
            items = new ArrayList<T>();
        items.addAll(data);

        if (isIdPaging()){
            onIdPageLoaded(data);
        }
        else {
            onPageLoaded(data);
        }

        if (view.isActive()) {
            if (items.size() > 0) {
                view.showLoading();
                if (data.size() > 0)
                    view.appendItems(data);
            }
            else
                view.showEmpty();
        }
    }

    /**
     * The presenter itself is both the Refreshable and the Pageable that the view reaches through
     * getAdapter and getLayoutManager.
     */
    @Override
    public Refreshable getAdapter() {
        return this;
    }

    @Override
    public Pageable getLayoutManager() {
        return this;
    }

    /**
     * Forced reload: resets paging for the current mode, so the next request starts at the first
     * page (with a null cursor in id mode), then requests with refresh set to true. It does
     * nothing while a request is in flight.
     */
    @Override
    public void refresh2() {
        if (loading)
            return;

        if (isIdPaging()){
            resetPaging();
        }
        else {
            resetPage();
        }
        if (view != null)
            view.hideLoading();
        requestPage(true);
        loading = true;
    }

    protected void resetPage(){
        page = 0;
    }

    protected void resetPaging(){
        page = 0;
        endFlag = false;
        lastId = null;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * The next page is addressed by the page or lastId left by the previous response.
     */
    @Override
    public void loadMore() {
        if (loading)
            return;
        requestPage(false);
        loading = true;

    }

    /**
     * Hook that LoadCallback calls with the raw body for non-refresh responses while page is below
     * 2; it does nothing here.
     */
    public void onResponse(String result) {

    }

    protected List<T> parseList(String response) {
        Type lt = parameterize(List.class, getItemClass());
        return GsonHelper.getGson().fromJson(response, lt);
    }

    /**
     * Parses the ListingResult envelope first and stores its endFlag, lastId and extra for
     * onIdPageLoaded and the next request. Only then does it convert the envelope's items into
     * List<T>, so these fields are already updated when the caller receives the data.
     */
    protected List<T> parseIdPagedList(String response){
        Gson gson = GsonHelper.getGson();
        Type lt = parameterize(List.class, getItemClass());
        ListingResult result = gson.fromJson(response, ListingResult.class);
        endFlag = result.endFlag;
        lastId = result.lastId;
        extra = result.extra;
        return gson.fromJson(result.items, lt);
    }

    /**
     * Returns the first type, in argument order, that Gson can parse the body as; a type that
     * fails with JsonParseException is skipped. If no type fits, it throws, and LoadCallback logs
     * that and treats it as an empty result.
     */
    protected Type resolveType(String response, Type...types) throws JsonParseException {
        Gson gson = GsonHelper.getGson();

        for (Type type : types){
            try {
                gson.fromJson(response, type);
                return type;
            } catch (JsonParseException e) {
                continue;
            }
        }
        throw new JsonParseException("JsonSyntaxFail");
    }

    /**
     * One callback per request; refresh chooses between replacing and appending the cached items.
     */
    public class LoadCallback extends Callback {

        private boolean refresh = false;

        public LoadCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void success(Object response) {
            handleResponse((String) response);
        }

        /**
         * A bare list is tried before the envelope, so a body that parses as a list never switches
         * to id paging.
         */
        public void handleResponse(String response) {
            if (!refresh) {
                if (page < 2) {
                    onResponse(response);
                }
            }

            List<T> data = null;
            try {
                Type resolved = resolveType(response, parameterize(List.class, getItemClass()), parameterize(ListingResult.class));
                // Because parameterize compares only the raw type's hash, this matches any List
                // result, and the next branch matches any ListingResult.
                if (resolved.equals(parameterize(List.class, getItemClass()))){
                    setIdPaging(false);
                }
                else if (resolved.equals(parameterize(ListingResult.class))) {
                    setIdPaging(true);
                }
                else {
                    setIdPaging(false);
                }

                if (isIdPaging()){
                    data = parseIdPagedList(response);
                }
                else {
                   data = parseList(response);
                }

            } catch (JsonParseException e1) {
                Logger.logError("JSON", BaseListPresenter.class.getSimpleName() + " " + e1.getMessage());
            }

            // A parse failure leaves data null and is routed through error, so loading is cleared
            // and the view shows a message.
            if (data == null) {
                error(null);
                return;
            }

            // loading is cleared before dispatch, so a loadMore the view triggers during
            // onRefreshLoaded or onMoreLoaded is not ignored.
            loading = false;
            if (refresh) {
                onRefreshLoaded(data);
            } else {
                onMoreLoaded(data);
            }
        }

        @Override
        public void error(ErrorInfo err) {
            // Falls back to a fixed message when the error has no text, which includes the null
            // error passed after a parse failure.
            loading = false;
            String errorMessage = err == null ? null : err.getMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "网络不给力哦，请稍候重试";
            }

            view.showMessage(errorMessage);

        }

    }
}
