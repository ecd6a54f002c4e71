/*
 * Shows a paged list of applicants for one listing inside a pull-to-refresh scrollable layout,
 * with an optional scroll-to-top button. bindApplicants is the entry point: a positive count wires
 * the outer layout's scroll delegate, a one-time layout listener and the title, then builds the
 * list and loads the first page. Requests go to "Listing.getGiftApplication" in pages of 30, with
 * the offset taken from pageIndex. Callback objects route replies to handleLoadResult for
 * refreshes and to handleMoreResult for later pages. Paging state lives in pageIndex, hasMore,
 * canLoad and the scroll listener's loading flag, and list changes are posted to the RecyclerView.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.bxnetwork.BxClient;
import com.jalsaria.network.Call;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Applications;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.ApplicantsAdapter;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.nestedsroll.PullToRefreshScrollableLayout;
import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.EndlessScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VadApplicantsFragment extends Fragment {
    protected View rootView;
    protected BxRecyclerView applicantsList;
    protected PullToRefreshScrollableLayout refreshLayout;
    protected TextView titleView;
    protected TextView titleArrow;
    protected View titleLayout;
    protected View loadingView;
    protected ApplicantsAdapter applicantsAdapter;
    /**
     * Created once on the first bind and kept, so repeated binds do not register a second global
     * layout listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    ApplicantsListener listener;

    // 状态全局变量
    private String adId;
    View footerView;
    TextView footerText;
    ProgressBar footerProgress;
    private ImageView scrollToTopButton;
    private boolean hasMore = true;
    /**
     * Cleared by disableLoadMore once a page returns fewer than 30 items, and set again by
     * resetPaging.
     */
    protected boolean canLoad = true;
    /**
     * Counts full pages received; it is both the request offset (pageIndex × 30) and the
     * clear-list flag passed to updateList.
     */
    protected int pageIndex = 0;
    private boolean scrollToTopEnabled = false;
    /**
     * The button appears once the first visible item position exceeds this value, so it shows from
     * position 21 onward.
     */
    private int scrollTopThreshold = 20;    // 边界阈值
    int pendingCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vad_applicants_layout, container, false);
        applicantsList = (BxRecyclerView) rootView.findViewById(R.id.applicantsList);
        titleView = (TextView) rootView.findViewById(R.id.applicantsTitle);
        titleArrow = (TextView) rootView.findViewById(R.id.applicantsTitleArrow);
        titleLayout = rootView.findViewById(R.id.applicantsTitleLayout);
        loadingView = rootView.findViewById(R.id.applicantsLoading);
        // Hidden until showEmptyState finds the adapter empty during a refresh.
        loadingView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollToTopButton = (ImageView) view.findViewById(R.id.scrollToTopImageButton);
        // Enabled just before the check, so the branch runs whenever the layout contains the
        // button.
        setScrollToTopEnabled(true);
        if (null != scrollToTopButton && scrollToTopEnabled) {
            scrollToTopButton.setVisibility(View.GONE);
            scrollToTopButton.setOnClickListener(new ScrollToTopClickListener(this));

            // Computes the initial state before any scroll happens, so a restored scroll position
            // shows the button straight away.
            updateScrollToTopVisibility(applicantsList);
            applicantsList.addOnScrollListener(new ScrollToTopVisibilityListener(this));
        }
    }

    public void setScrollToTopEnabled(boolean enabled) {
        scrollToTopEnabled = enabled;
        if (null != scrollToTopButton && !enabled) {
            scrollToTopButton.setVisibility(View.GONE);
        }
    }
    final void updateScrollToTopVisibility(RecyclerView recyclerView) {
        if (null == recyclerView) {
            scrollToTopButton.setVisibility(View.GONE);
        } else if (null != scrollToTopButton) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (null != linearLayoutManager) {
                // With a threshold of 20, first-visible position 21 shows the button and position
                // 20 hides it.
                if (linearLayoutManager.findFirstVisibleItemPosition() > scrollTopThreshold) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A count of 0 with an existing view hides it and stops the pull-to-refresh animation without
     * loading anything. Any other case binds and loads, so refreshLayout must be non-null in both
     * branches.
     */
    public void bindApplicants(String adId, boolean expandable, int count, final PullToRefreshScrollableLayout refreshLayout) {
        // 当申请人数为0，不显示布局，并取消刷新布局动画效果
        if (null == rootView || count > 0) {
            if (null != rootView) {
                rootView.setVisibility(View.VISIBLE);
            }
            this.refreshLayout = refreshLayout;
            ((ScrollableLayout)refreshLayout.getRefreshableView()).setScrollVerticallyDelegate(new ApplicantsScrollDelegate(this));
            if (null == layoutListener) {
                layoutListener = new ApplicantsLayoutListener(this);
                applicantsList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            if (expandable) {
                titleArrow.setVisibility(View.VISIBLE);
                // The title row opens further detail only when expandable; otherwise its click
                // listener is removed so an earlier binding does not linger.
                titleLayout.setOnClickListener(new ApplicantsTitleClickListener(this, adId, count));
            } else {
                titleArrow.setVisibility(View.GONE);
                titleLayout.setOnClickListener(null);
            }

            this.adId = adId;
            titleView.setText("申请人 (" + count + ")");
            // BOTH enables pulling down and pulling up on the outer layout.
            this.refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

            // init layout and load data
            setupList();
            // setupList must come first, because refreshData calls showEmptyState, which reads the
            // adapter's item count.
            refreshData();
        } else {
            rootView.setVisibility(View.GONE);
            refreshLayout.onRefreshComplete();
        }
    }

    public void addFooter(Context context) {
        // The footer is created once, and only while more pages can load; it stays hidden until
        // showFooterLoading.
        if (footerView == null && this.canLoadMore()) {
            footerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, applicantsList.getFooterParent() , false);
            footerText = (TextView) footerView.findViewById(R.id.pulldown_to_getmore);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.loadingProgress);
            applicantsList.addFooter(footerView);
            footerView.setVisibility(View.GONE);
        }

    }

    public boolean canLoadMore() {
        return hasMore && canLoad;
    }

    /**
     * Reset the state to prepare for load first page data.
     */
    public void resetPaging() {
        // Does not touch pageIndex or hasMore; refreshData resets pageIndex itself right after
        // this call.
        canLoad = true;
        scrollListener.reset();
    }

    public void disableLoadMore() {
        if (null != refreshLayout) {
            // canLoad is cleared at once, while the posted runnable runs later on the layout's
            // thread. With no refreshLayout bound, nothing changes.
            refreshLayout.post(new DisableLoadMoreRunnable(this));
            canLoad = false;
        }
    }

    public void resetScrollState() {
        // Clearing the listener's loading flag lets the next scroll to the end trigger another
        // load.
        scrollListener.loading = false;
    }

    /**
     * An empty hook that subclasses may override; handleLoadResult calls it when a refresh returns
     * null.
     */
    public void onLoadComplete() {}

    public void showFooterLoading() {
        if (footerView != null && footerText != null && footerProgress != null) {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载中，请稍后...");
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a fresh adapter and layout manager, so items from an earlier binding are
     * not kept.
     */
    protected void setupList() {
        applicantsAdapter = createAdapter();
        applicantsList.setAdapter(applicantsAdapter);
        setListener(new DefaultApplicantsListener(this));

        // init layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        applicantsList.setLayoutManager(layoutManager);

        addFooter(this.getActivity());
        applicantsList.addOnScrollListener(scrollListener);
        if (null != applicantsList.findViewById(R.id.retry_tips)) {
            applicantsList.findViewById(R.id.retry_tips).setOnClickListener(new RetryClickListener(this));
        }
    }

    /**
     * A field initializer, so it exists from construction, before onCreateView; resetPaging and
     * resetScrollState can use it at any time.
     */
    final EndlessScrollListener scrollListener = new ApplicantsScrollListener(this);

    protected void refreshData() {
        resetPaging();
        pageIndex = 0;
        showEmptyState();
        // true routes the reply to RefreshApplicantsCallback, whose results reach
        // handleLoadResult.
        loadApplicants(true);
    }

    /**
     * Results hold one or two pages. With two, the first page's size counts toward the total, but
     * only the second page's size decides paging. Example: 3 and 30 items give a total of 33 and
     * pageIndex 1, while 3 and 12 disable load more. A total of 0 hides the whole view. A null
     * list shows a toast and hides the list. Any other size leaves the total at 0.
     */
    protected void handleLoadResult(List<Applications> results, int pendingApplications) {
        refreshLayout.onRefreshComplete();

        if (!showErrorIfNull(results)) {
            int totalNum = 0;
            Applications normalVipPage = null;
            if (results.size() == 1) {
                normalVipPage = results.get(0);
            } else if (results.size() == 2) {
                normalVipPage = results.get(1);
                if (results.get(0) != null && results.get(0).getApplications() != null) {
                    totalNum += results.get(0).getApplications().size();
                }
            }

            int normalVipNum = 0;
            if (normalVipPage != null && normalVipPage.getApplications() != null) {
                normalVipNum = normalVipPage.getApplications().size();
            }


            totalNum += normalVipNum;
            // pageIndex is still 0 for the first page here, so the flag passed to updateList as
            // isLoadMore is false on a fresh refresh.
            boolean clearList = pageIndex != 0;
            updateList(results, clearList);

            if (totalNum == 0) {
                hideContent();
            } else if (normalVipNum < 30) {
                disableLoadMore();
                showNormal();
            } else {
                pageIndex += 1;
                showNormal();
            }
        } else {
            onLoadComplete();
            hideList();
        }
    }

    /**
     * Works like handleLoadResult but never hides the view. A null list clears the scroll
     * listener's loading flag so scrolling can retry the same page.
     */
    protected void handleMoreResult(List<Applications> results, int pendingApplications) {

        if (!showErrorIfNull(results)) {
            Applications normalPage = null;
            if (results.size() == 1) {
                normalPage = results.get(0);
            } else if (results.size() == 2) {
                normalPage = results.get(1);
            }

            int pageNum = normalPage != null && normalPage.getApplications() != null ? normalPage.getApplications().size() : 0;

            boolean clearList = pageIndex != 0;
            updateList(results, clearList);
            if (pageNum < 30) {
                disableLoadMore();
            } else {
                pageIndex += 1;
            }
        } else {
            resetScrollState(); //加载失败可以继续加载
        }

    }

    /**
     * Returns true after showing a network toast when the list is null; an empty list counts as
     * valid.
     */
    public boolean showErrorIfNull(List<Applications> applicationsList) {
        if (applicationsList != null) {
            return false;
        } else {
            ToastHelper.show(getActivity(), "网络不给力哦，请稍候重试");
            return true;
        }
    }

    /**
     * Always returns null; the data arrives only through the enqueued callbacks, selected by
     * refresh.
     */
    protected List<Application> loadApplicants(final boolean refresh) {
        Call bxcall = BxClient.getClient().url("Listing.getGiftApplication")
                .addQueryParameter("SV", "1")
                .addQueryParameter("opts", buildRequestParams().toString())
                .addQueryParameter("id", adId)
                .makeCall(new ApplicationsTypeToken(this).getType());

        if (refresh) {
            bxcall.enqueue(new RefreshApplicantsCallback(this));
        } else {
            bxcall.enqueue(new LoadMoreApplicantsCallback(this));
        }
        return null;
    }

    protected void updateList(final List<Applications> pageData, final boolean isLoadMore) {
        // Posted to the list so the adapter change runs later on the view's thread instead of
        // inside the network callback.
        applicantsList.post(new UpdateListRunnable(this, isLoadMore, pageData));
    }

    protected JSONObject buildRequestParams() {
        JSONObject params = new JSONObject();
        try {
            // The offset is pageIndex × 30, so pageIndex 2 asks for items 60 to 89. The page size
            // must stay in step with the literal 30 used in the result handlers.
            params.put("from", pageIndex * 30);
            params.put("size", 30);
            params.put("role", "reader");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    protected ApplicantsAdapter createAdapter() {
        // Also stores the adapter in the field, so subclasses that override this should do the
        // same or showEmptyState will read a stale adapter.
        applicantsAdapter = new ApplicantsAdapter(getContext());
        return applicantsAdapter;
    }

    protected void hideList() {
        rootView.setVisibility(View.GONE);
    }

    protected void showEmptyState() {
        // Shows the loading view only once a layout is bound and the list is empty, so a refresh
        // over existing items does not cover them.
        if (refreshLayout != null && applicantsAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideContent() {
        rootView.setVisibility(View.GONE);
    }

    protected void showNormal() {
        if (refreshLayout != null) {
            loadingView.setVisibility(View.GONE);
            refreshLayout.showView(MultiStatusGroup.ViewType.NORMAL);
        }
    }

    protected void loadMore() {
        // false routes the reply to LoadMoreApplicantsCallback and then to handleMoreResult.
        loadApplicants(false);
    }

    public void setListener(ApplicantsListener listener) {
        this.listener = listener;
    }
}
