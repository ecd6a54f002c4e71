/*
 * Shows a pull-to-refresh list of T and fetches its pages itself rather than through a presenter.
 * onViewCreated sets the initial paging mode, wires the list view's pull-down, load-more and retry
 * to refresh and loadMore, then calls refresh. Both go through requestData, which clones the
 * subclass's request, adds offset or id paging params, and enqueues a callback. That callback
 * detects the response shape, may switch paging mode, and routes the data to onRefreshLoaded or
 * onMoreLoaded, which update page, the no-more footer and the status view. showResult then writes
 * the items into the adapter on the UI thread, and a generation counter bumped by each refresh
 * makes older requests drop their success responses.
 */
package com.jalsaria.kongbase.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.response.ListingResult;
import com.jalsaria.kongbase.f.Logger;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.callback.LifecycleCallback;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePullListFragment<T> extends BaseFragment {

    /**
     * Shares the presenter's page size, so both list styles request the same number of items.
     */
    private static final int PAGE_SIZE = BaseListPresenter.PAGE_SIZE;

    protected BxPullToRefreshRecyclerView refreshView;
    protected MultiStyleAdapter<T> adapter;

    /**
     * Number of full pages loaded; refresh resets it to 0, which is how the load handlers tell a
     * first page from a later one.
     */
    protected int page = 0;
    /**
     * Cursor sent as "id" for the next id-paged request; it is null after resetPaging.
     */
    protected String lastId;
    protected boolean endFlag = false;
    protected Map<String, Object> extra;
    private boolean idPaging = false;
    /**
     * Incremented on every refresh. Each request captures the value when it is sent, and its
     * success is ignored if a later refresh has changed it; only success checks this, so error
     * still runs for stale requests.
     */
    private int requestGeneration = 0;

    /**
     * Order matters: the paging mode must be set before setupViews and the first load, because
     * requestData reads it to choose params.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initIdPaging();

        setupViews(view);

        loadInitial();
    }

    protected void loadInitial(){
        refresh();
    }

    private void initIdPaging(){
        setIdPaging(shouldUseIdPaging());
    }

    /**
     * Subclasses return true to start in id paging; the first response can still switch the mode
     * based on its shape.
     */
    protected boolean shouldUseIdPaging(){
        return false;
    }

    protected boolean isIdPaging(){
        return idPaging;
    }

    private void setIdPaging(boolean flag){
        this.idPaging = flag;
    }

    /**
     * Pull-up does nothing here because bottom loading arrives through OnGetMoreListener. The
     * retry tip is looked up inside refreshView and wired only when that layout contains it.
     */
    protected void setupViews(View view) {
        refreshView = (BxPullToRefreshRecyclerView) view.findViewById(getListViewId());
        refreshView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter();
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<BxRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {

            }
        });
        refreshView.setOnGetMoreListener(new BxPullToRefreshRecyclerView.OnGetMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        refreshView.addItemDecoration(createItemDecoration());

        // Handling retry
        if (refreshView.findViewById(R.id.retry_tips) != null) {
            refreshView.findViewById(R.id.retry_tips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }

    }

    /**
     * Returns silently until setupViews has created the list view. It resets the load-more footer
     * and paging state, bumps the generation so in-flight responses are discarded, shows the
     * loading view only over an empty adapter, and then requests the first page.
     */
    protected void refresh(){
        if(refreshView == null)
            return;
        refreshView.resetLoadMore();
        requestGeneration++;
        if (isIdPaging()){
            resetPaging();
        }
        else {
            resetPage();
        }
        showLoadingIfEmpty();
        onBeforeLoad();

        requestData(true);
    }

    protected void resetPage(){
        page = 0;
    }
    protected void resetPaging(){
        page = 0;
        endFlag = false;
        lastId = null;
    }

    /**
     * Reached only for refresh results, so page is 0 on entry, fromScratch is true, and showResult
     * replaces the adapter contents. An empty list shows the empty view, a short page shows the
     * no-more footer, and a full page moves page to 1. Example: 30 items set page to 1, so the
     * next request uses from 30.
     */
    protected void onPageLoaded(List<T> data){
        boolean fromScratch = page == 0;
        if (data == null || data.size() == 0)
            showEmpty();
        else if (data.size() < PAGE_SIZE) {
            refreshView.showNoMore();
            showContent();
        }
        else {
            page += 1;
            showContent();
        }
        showResult(data, !fromScratch);
    }

    /**
     * An empty list shows the empty view; otherwise the endFlag set by parseIdPagedList decides
     * whether the no-more footer appears. A null list is not treated as empty here, but
     * onRefreshLoaded filters null out before calling this.
     */
    protected void onIdPageLoaded(List<T> data){
        boolean fromScratch = page == 0;
        if (data != null && data.size() == 0)
            showEmpty();
        else if (endFlag) {
            // Last page.
            refreshView.showNoMore();
            showContent();
        }
        else {
            page += 1;
            showContent();
        }
        showResult(data, !fromScratch);
    }

    /**
     * Completes the pull-down indicator first. A null result, already toasted by isLoadFailed,
     * resets the load-more footer and shows the error view only if nothing is listed.
     */
    protected void onRefreshLoaded(List<T> data){
        refreshView.onRefreshComplete();
        if (isLoadFailed(data)) {
            refreshView.onLoadMoreCompleted();
            showErrorIfEmpty();
        }else{
            if (isIdPaging()){
                onIdPageLoaded(data);
            }
            else {
                onPageLoaded(data);
            }
        }

    }

    /**
     * fromScratch is read before page changes: when page is above 0 the rows are appended, and
     * while it is still 0 they replace the list. Example: page 1 with 30 items moves page to 2 and
     * inserts 30 rows after the existing ones.
     */
    protected void onMorePageLoaded(List<T> data){
        boolean fromScratch = page == 0;
        if (data.size() < PAGE_SIZE) {
            // Last page.
            refreshView.showNoMore();
        } else {
            page++;
        }
        showResult(data, !fromScratch);
    }

    /**
     * Same as onMorePageLoaded, except that the end comes from the endFlag set by the preceding
     * parse rather than from the item count.
     */
    protected void onMoreIdPageLoaded(List<T> data){
        boolean fromScratch = page == 0;
        if (endFlag) {
            // Last page.
            refreshView.showNoMore();
        } else {
            page++;
        }
        showResult(data, !fromScratch);
    }

    /**
     * A failed page only stops the footer spinner. page and the adapter stay unchanged, so the
     * next load-more asks for the same page again.
     */
    protected void onMoreLoaded(List<T> data){
        if (isLoadFailed(data)) {
            refreshView.stopLoading();
        }else{
            if (isIdPaging()){
                onMoreIdPageLoaded(data);
            }
            else {
                onMorePageLoaded(data);
            }
        }

    }


    /**
     * Treats null as a failed load and shows the fallback toast itself, so callers only have to
     * handle the view state.
     */
    public boolean isLoadFailed(List<T> data) {
        if (data == null) {
            ToastHelper.show(getActivity(), "网络不给力哦，请稍候重试");
            return true;
        }
        return false;
    }

    protected void onBeforeLoad(){
    }

    protected HttpCall.HttpCallBuilder applyPageParams(HttpCall.HttpCallBuilder builder) {
        if (builder == null)
            return null;
        builder.addParams(buildPageParams());
        return builder;
    }

    /**
     * Adds the cursor as "id" and an "opts" holding only size; no from is sent because lastId
     * marks the position.
     */
    protected HttpCall.HttpCallBuilder applyIdPagingParams(HttpCall.HttpCallBuilder builder) {
        if (builder == null)
            return null;
        builder.addParams(buildIdParams());
        builder.addParams(buildSizeParams());
        return builder;
    }

    protected List<T> parseList(String response){
        Type type = parameterize(List.class, getItemClass());
        return GsonHelper.getGson().fromJson(response, type);
    }

    /**
     * Reads the ListingResult envelope, stores endFlag, lastId and extra for the load handlers and
     * the next request, then converts the envelope's items into List<T>.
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
     * Returns the first type, in order, that Gson parses without a JsonSyntaxException. The
     * exception thrown when none fits is the same type that handleResponse catches.
     */
    protected Type resolveType(String response, Type... types) throws JsonParseException {
        Gson gson = GsonHelper.getGson();

        for (Type type : types){
            try {
                gson.fromJson(response, type);
                return type;
            } catch (JsonSyntaxException e) {
                continue;
            }
        }
        throw new JsonSyntaxException("JsonSyntaxFail");
    }

    /**
     * Always returns null; results arrive through the callback. A null request shows the empty
     * view and sends nothing. Otherwise paging params are added to a clone, not to the object
     * createRequest returned.
     */
    protected List<T> requestData(final boolean fromScratch) {
        HttpCall.HttpCallBuilder builder = createRequest();
        if (builder == null){
            showEmpty();
            return null;
        }
        builder = (HttpCall.HttpCallBuilder) builder.clone();
        // Captured now so the callback can compare it with requestGeneration when the response
        // arrives.
        final int generation = requestGeneration;

        if (isIdPaging()){
            applyIdPagingParams(builder);
        }
        else {
            applyPageParams(builder);
        }
        builder.build(new TypeToken<String>(){}.getType()).enqueue(new LifecycleCallback(BasePullListFragment.this) {
            @Override
            public void success(Object response) {
                // A response requested before the latest refresh no longer matches the list.
                if (generation != requestGeneration) {
                    return;
                }
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                List<T> data = null;
                try {
                    // The bare list is tried before the envelope. The equality checks below match
                    // on the raw type alone, because of how parameterize defines equals.
                    Type resolved = resolveType(response, parameterize(List.class, getItemClass()), parameterize(ListingResult.class));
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


                } catch (JsonSyntaxException e1) {
                    Logger.logError("JSON", BasePullListFragment.class.getSimpleName() + " " + e1.getMessage());
                }

                // A body that matched neither shape leaves data null and is reported the same way
                // as a network error.
                if (data == null) {
                    error(null);
                } else {
                    if (fromScratch) {
                        onRefreshLoaded(data);
                    } else {
                        onMoreLoaded(data);
                    }
                }
            }
            // Toasts only while the activity exists and is not finishing. For a refresh it closes
            // both indicators and shows the error view if the list is empty; for a load-more it
            // only stops the footer and leaves page unchanged.
            @Override
            public void error(ErrorInfo err) {
                String errorMessage = err == null ? null : err.getMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "网络不给力哦，请稍候重试";
                }
                if(getActivity() != null && !getActivity().isFinishing()){
                    ToastHelper.show(getActivity(), errorMessage);
                }
                if(fromScratch){
                    refreshView.onRefreshComplete();
                    refreshView.onLoadMoreCompleted();
                    showErrorIfEmpty();
                }else{
                    refreshView.stopLoading();
                }

            }
        });
        return null;
    }

    /**
     * Runtime List<T> or ListingResult type for Gson; equality compares hash codes, which come
     * from the raw type alone, so type arguments are ignored.
     */
    protected ParameterizedType parameterize(final Class rawType, final Type...typeArgs){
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
     * Runs on the UI thread because it changes adapter data. In append mode it adds data to the
     * adapter's current list in place and notifies only the inserted range; otherwise it hands
     * data itself to the adapter and redraws everything. Example: with 30 rows present and 30
     * arriving, startPosition is 30 and updateCount is 30. A null append notifies nothing.
     */
    protected void showResult(final List<T> data, final boolean more) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<T> oldData = adapter.getItems();
                boolean hasData = true;
                int startPosition = 0;
                int updateCount = 0;
                if (more) {
                    if (data == null) {
                        hasData = false;
                    } else {
                        if (oldData == null) {
                            oldData = new ArrayList<>();
                        }
                        startPosition = oldData.size();
                        oldData.addAll(data);
                        updateCount = data.size();
                    }

                } else {
                    oldData = data;
                    adapter.setItems(oldData);
                }

                if (hasData){
                    if (!more){
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        adapter.notifyItemRangeInserted(startPosition, updateCount);
                    }
                }
            }
        });

    }

    /**
     * from is page * PAGE_SIZE, so page 2 requests from 60.
     */
    protected JSONObject buildPageJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("from", page * PAGE_SIZE);
            json.put("size", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    protected Map<String, String> buildPageParams(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("opts", "" +  buildPageJson().toString());
        return params;
    }

    /**
     * Only size goes into "opts" here; the position comes from the separate "id" param.
     */
    protected Map<String, String> buildSizeParams(){
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("size", PAGE_SIZE);
        } catch (JSONException e) {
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

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getContext());
    }

    protected abstract Class<T> getItemClass();

    protected abstract HttpCall.HttpCallBuilder createRequest();

    protected abstract MultiStyleAdapter<T> createAdapter();

    protected abstract int getListViewId();

    /**
     * The error view replaces the list only when nothing is shown, so a failed refresh over
     * existing rows keeps them visible.
     */
    protected void showErrorIfEmpty(){
        if (refreshView == null)
            return;
        if (adapter.getItemCount() == 0) {
            refreshView.showView(MultiStatusGroup.ViewType.ERROR);
        }
    }

    protected void showLoadingIfEmpty(){
        if (refreshView == null)
            return;
        if (adapter.getItemCount() == 0) {
            refreshView.showView(MultiStatusGroup.ViewType.LOADING);
        }
    }

    protected void showEmpty(){
        if (refreshView == null)
            return;
        refreshView.showView(MultiStatusGroup.ViewType.EMPTY);
    }

    protected void showContent(){
        if (refreshView == null)
            return;
        refreshView.showView(MultiStatusGroup.ViewType.NORMAL);
    }

    /**
     * Continues from the page or lastId left by the last handled response.
     */
    protected void loadMore(){
        requestData(false);
    }

}
