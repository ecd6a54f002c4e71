/*
 * Paged list fragment that loads pages of T from a network call, parses each JSON reply into a
 * List<T> and shows it in a pull-to-refresh recycler view. onCreate sets up the view and starts
 * the first load. Pull-down and the retry tip call refreshList, and reaching the end calls
 * onListGetMore; both go through requestData. Its callback sends the parsed list to
 * onRefreshResult or onGetMoreResult, which update curPageCount, the adapter and the visible
 * status view. Subclasses supply the call, adapter, list view id and element class.
 */
package com.jalsaria.kongbase.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongkong.widgets.JalsariaToast;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Sent as the page size and used to detect the end: a page with fewer items means there are no
     * more.
     */
    protected static final int LIST_PAGE_SIZE = 30;

    protected BxPullToRefreshRecyclerView listView;

    protected MultiStyleAdapter<T> adapter;

    /**
     * Count of full pages received since the last refresh; it sets the request offset and whether
     * results are appended.
     */
    protected int curPageCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView was already inflated by super.onCreate, so the list is set up and the first
        // request starts before onCreateView.
        initListView(contentView);
        refreshList();
    }

    protected void initListView(View root) {

        listView = (BxPullToRefreshRecyclerView) root.findViewById(getListViewId());
        adapter = createAdapter();


        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<BxRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {
                refreshList();
            }

            // Pull-up does nothing; paging comes from the get-more listener.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {

            }
        });

        listView.setOnGetMoreListener(new BxPullToRefreshRecyclerView.OnGetMoreListener() {
            @Override
            public void onLoadMore() {
                onListGetMore();
            }


        });

        listView.addItemDecoration(getItemDecoration());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);


        // The retry tip may be absent from the layout; when present, tapping it reloads from the
        // first page.
        if (listView.findViewById(R.id.retry_tips) != null) {
            listView.findViewById(R.id.retry_tips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });
        }

    }

    protected void refreshList() {
        // State is reset before the request so getFromSizeParams sends an offset of 0.
        listView.resetLoadMore();
        curPageCount = 0;
        showLoadingView();
        requestData(true);
    }


    protected void onRefreshResult(List<T> result) {
        listView.onRefreshComplete();
        if (!handleErr(result)) {
            // curPageCount is 0 after refreshList, so refresh results replace the adapter data.
            changeAdapterData(result, curPageCount != 0);
            if (result != null && result.size() == 0) {
                showEmptyView();
            } else {
                // Example: a page of 30 raises curPageCount to 1 so the next request starts at 30,
                // while a page of 12 marks the end.
                if (result.size() < LIST_PAGE_SIZE) {
                    // no more
                    listView.showNoMore();
                    showList();
                } else {
                    curPageCount++;
                    showList();
                }
            }

        } else {
            listView.onLoadMoreCompleted();
            showErrorView();
        }

    }


    protected void onGetMoreResult(List<T> result) {
        if (!handleErr(result)) {
            changeAdapterData(result, curPageCount != 0);

            if (result.size() < LIST_PAGE_SIZE) {
                // no more
                listView.showNoMore();
            } else {
                curPageCount++;
            }
        } else {
            listView.stopLoading();
        }

    }

    /**
     * Only a null list counts as failure and shows a toast; an empty list is a valid result.
     */
    private boolean handleErr(List<T> result) {
        if (result == null) {
            JalsariaToast.showToast(getActivity(),"网络不给力哦，请稍候重试");
            return true;
        }

        return false;
    }

    /**
     * Always returns null; results arrive through the callback, and isRefresh chooses which
     * handler receives them.
     */
    protected List<T> requestData(final boolean isRefresh) {

        Call.Builder builder = getCallBuilder();
        builder.addQueryParameter(getFromSizeParams());
        builder.<String>makeCall(new TypeToken<String>() {
        }.getType()).enqueue(new Callback<String>() {
            @Override
            public void success(String result) {
                Gson gson = GsonHelper.getGson();
                // T is erased at runtime, so the List type is built from getDataType() for Gson.
                List<T> data = gson.fromJson(result, type(List.class, getDataType()));
                if (isRefresh) {
                    onRefreshResult(data);
                } else {
                    onGetMoreResult(data);
                }
            }

            @Override
            public void error(ErrorInfo error) {
                String message = null;
                if (error != null) {
                    message = error.getMessage();
                }
                if (TextUtils.isEmpty(message)) {
                    message = "网络不给力哦，请稍候重试";
                }

                    JalsariaToast.showToast(getActivity(),message);

                    // A failed refresh ends both loading indicators and shows the error view; a
                    // failed get-more only stops the footer loading.
                    if (isRefresh) {
                        listView.onRefreshComplete();
                        listView.onLoadMoreCompleted();
                        showErrorView();
                    } else {
                        listView.stopLoading();
                    }
            }

        });

        return null;
    }

    /**
     * Example: type(List.class, Foo.class) describes List<Foo> for Gson.
     */
    protected ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Runs on the UI thread via runOnUiThread. Replacing sets the new list and redraws everything;
     * appending adds to the adapter's list and notifies only the new range, so 30 existing plus 30
     * new inserts positions 30 to 59.
     */
    protected void changeAdapterData(final List<T> data, final boolean append) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<T> listData = adapter.getItems();
                if (!append) {
                    adapter.setItems(data);
                    adapter.notifyDataSetChanged();
                } else if (data != null) {
                    if (listData == null) {
                        listData = new ArrayList<>();
                    }
                    int currentSize = listData.size();
                    listData.addAll(data);
                    adapter.notifyItemRangeInserted(currentSize, data.size());
                }
            }
        });
    }


    protected Map<String, String> getFromSizeParams() {
        Map<String, String> extra = new HashMap<>();
        // Example: curPageCount 2 gives {"from":60,"size":30}.
        String opts = "{\"from\":" + curPageCount * LIST_PAGE_SIZE + ",\"size\":" + LIST_PAGE_SIZE +
                "}";
        extra.put("opts", "" + opts);
        return extra;
    }


    public RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext());
    }


    /**
     * The error, loading and empty views show only while the adapter has no items, so existing
     * items stay visible.
     */
    protected void showErrorView() {
        if (listView != null && adapter.getItemCount() == 0) {
            listView.showView(MultiStatusGroup.ViewType.ERROR);
        }

    }

    protected void showLoadingView() {
        if (listView != null && adapter.getItemCount() == 0) {
            listView.showView(MultiStatusGroup.ViewType.LOADING);
        }

    }

    protected void showEmptyView() {
        if (listView != null && adapter.getItemCount() == 0) {
            listView.showView(MultiStatusGroup.ViewType.EMPTY);
        }

    }

    protected void showList() {
        if (listView != null) {
            listView.showView(MultiStatusGroup.ViewType.NORMAL);
        }
    }

    protected void onListGetMore() {
        requestData(false);
    }

    protected abstract Call.Builder getCallBuilder();

    protected abstract MultiStyleAdapter<T> createAdapter();

    protected abstract int getListViewId();

    protected abstract Class<T> getDataType();

}
