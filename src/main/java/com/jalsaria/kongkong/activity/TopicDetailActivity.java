/*
 * Shows the detail of one topic. It reads a topicId or a serialized Topic from the intent, binds
 * whatever topic it already holds, then fetches a fresh copy from the server. bindTopicInfo fills
 * the header text, the images, the up-voter and share-bar fragments, and builds the comment list.
 * Comments are fetched 30 at a time with pageIndex as the cursor; appendComments and
 * refreshComments flatten pinned ("gift") and normal comments into one list, with a divider item
 * between them. setCommentItems then posts that list to the view. The activity is registered on
 * EventBus from onCreate to onDestroy and reloads the first page when a comment is added to this
 * topic.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.api.CommentApi;
import com.jalsaria.kongbase.api.TopicPublisher;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.data.Comments;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.list.GridSpacingItemDecoration;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.CommentAdapter;
import com.jalsaria.kongkong.adapter.TopicImageAdapter;
import com.jalsaria.kongkong.fragment.vad.ShareOrderSelfContactBarFragment;
import com.jalsaria.kongkong.fragment.vad.TopicUpVotersFragment;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.viewholder.TopicDetailGiftInfoHolder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.nestedsroll.PullToRefreshScrollableLayout;
import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.EndlessScrollListener;
import com.jalsaria.network.HttpCall;
import com.base.tools.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情页
 */
public class TopicDetailActivity extends BaseActivity {

    PullToRefreshScrollableLayout refreshLayout;

    TextView footerTextView;
    ProgressBar footerProgress;
    BxRecyclerView commentList;
    protected View loadingView;

    private TextView scanView;
    View footerView;
    private TextView commentCountView;
    private TopicDetailGiftInfoHolder giftInfoHolder;
    private BxRecyclerView adInfoList;

    private boolean hasMoreComments = true;
    /**
     * Cleared by disableLoadMore once a page returns fewer than 30 comments; together with
     * hasMoreComments it decides whether paging and the footer stay active.
     */
    protected boolean canLoadMore = true;
    /**
     * Its loading flag is set back to false by resetScrollState after a failed page, so the next
     * scroll can try again.
     */
    final EndlessScrollListener scrollListener = new CommentScrollListener(this);

    /**
     * Zero-based page cursor. Requests use pageIndex * 30 as the offset, and the cursor moves
     * forward only after a full page of 30.
     */
    protected int pageIndex = 0;
    int pageSize = 0;
    LoadMoreListener commentListener;
    CommentAdapter commentAdapter;
    Topic topic;
    private TextView postTimeView;
    private View bottomToolLayout;

    View errorView;
    private TextView locationView;
    EditText commentInput;
    private View emojiButton;
    boolean isFollowingAuthor;
    ShareOrderSelfContactBarFragment shareOrderBarFragment;
    /**
     * Kept in a field so initCommentList registers the layout listener only once, even if it runs
     * again.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    String topicId;
    String replyTopicId;
    Comment replyComment;
    private View retryTips;
    private GridSpacingItemDecoration itemSpacing;


    /**
     * bindTopicInfo runs before loadTopic, so a Topic passed in the intent is shown at once while
     * the fresh copy loads. Both need topic, topicId and the views from beforeSetContent and
     * afterInit to be ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindTopicInfo();
        loadTopic();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        locationView = (TextView) findViewById(R.id.location);
        scanView = (TextView) findViewById(R.id.scan);
        postTimeView = (TextView) findViewById(R.id.postTime);
        emojiButton = findViewById(R.id.emojiBtn);
        commentCountView = (TextView) findViewById(R.id.commentsCountTextView);
        commentInput = (EditText) findViewById(R.id.commentTextView);
        adInfoList = (BxRecyclerView) findViewById(R.id.adInfoList);
        refreshLayout = (PullToRefreshScrollableLayout) findViewById(R.id.scrollable);
        refreshLayout.setOnRefreshListener(new TopicRefreshListener(this));
        bottomToolLayout = findViewById(R.id.bottomToolLayout);
        errorView = findViewById(R.id.errorView);
        retryTips = findViewById(R.id.retry_tips);
        retryTips.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("详情");
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // The topicId extra takes priority; the serialized topic's id is used only when that extra
        // is empty. Both may be missing, and loadTopic then shows the error view.
        if (getIntent() != null) {
            topicId = getIntent().getStringExtra("topicId");
            topic = (Topic) getIntent().getSerializableExtra("topic");
            if (TextUtils.isEmpty(topicId) && null != topic) {
                topicId = topic.getId();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance()
                .buildPageView(TrackConfig.TrackMobile.PV.TOPIC_DETAIL)
                .send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Events.EventAddComment event) {
        // Acts only when the event's gift id equals this topic's id. It resets pageIndex to 0
        // before requesting, because the offset is read from pageIndex, then raises the local
        // count by one (for example 4 becomes 5).
        if (event != null && topic != null && topic.getId() != null && topic.getId().equals(event.getGiftId())) {
            pageIndex = 0;
            requestComments(topic.getId(), true);
            topic.setCommentNum(topic.getCommentCnt() + 1);

        }
    }


    /**
     * The scroll delegate lets the outer ScrollableLayout ask the comment list whether it can
     * still scroll vertically. The footer is added only once, by addFooter's own check.
     */
    private void initCommentList() {
        commentList = (BxRecyclerView) findViewById(R.id.comment_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(this, null);
        commentAdapter.setItemListener(new CommentItemListener(this));
        commentList.setAdapter(commentAdapter);
        ((ScrollableLayout) refreshLayout.getRefreshableView()).setScrollVerticallyDelegate(new CommentScrollDelegate(this));
        if (layoutListener == null) {
            layoutListener = new CommentLayoutListener(this);
            commentList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        loadingView = findViewById(R.id.applicantsLoading);
        loadingView.setVisibility(View.GONE);
        setCommentListener(new CommentLoadMoreListener(this));
        addFooter(this);
        commentList.addOnScrollListener(scrollListener);
    }


    protected void loadComments() {
        requestComments(topicId, false);
    }


    public void setCommentListener(LoadMoreListener listener) {
        commentListener = listener;
    }

    /**
     * 显示底部加载视图
     */
    public void showFooterLoading() {
        // Does nothing until addFooter has created the footer views.
        if (footerView == null || footerTextView == null || footerProgress == null) return;

        footerView.setVisibility(View.VISIBLE);
        footerTextView.setText("正在加载中，请稍后...");
        footerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 是否有更多评论
     */
    public boolean hasMoreComments() {
        return (hasMoreComments && canLoadMore);
    }

    /**
     * 禁止loadmore
     */
    public void disableLoadMore() {
        if (null != refreshLayout) {
            refreshLayout.post(new DisableLoadMoreRunnable(this));
            canLoadMore = false;
        }
    }


    /**
     * Creates the footer only once, and only while more comments are possible. It starts hidden
     * until showFooterLoading shows it.
     */
    public void addFooter(Context context) {
        if (null == footerView && hasMoreComments()) {
            footerView = LayoutInflater.from(context)
                    .inflate(R.layout.pull_to_refresh_footer, commentList.getFooterParent(), false);
            footerTextView = (TextView) footerView.findViewById(R.id.pulldown_to_getmore);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.loadingProgress);
            commentList.addFooter(footerView);
            footerView.setVisibility(View.GONE);
        }
    }

    public void resetScrollState() {
        // Clears the scroll listener's in-flight flag so another load can start.
        scrollListener.loading = false;
    }

    public void onCommentsFailed() {
    }

    protected void onCommentsFailedAfter() {
    }

    protected void showContent() {
        if (null != refreshLayout) {
            loadingView.setVisibility(View.GONE);
            refreshLayout.showView(MultiStatusGroup.ViewType.NORMAL);
        }
    }

    protected void showEmptyComments() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }


    /**
     * Only a null response counts as an error and shows a toast. A non-null response with empty
     * lists counts as success.
     */
    public boolean checkCommentsError(Comments comments) {
        boolean isError = false;
        if(comments == null){
            isError = true;
            ToastHelper.show(this, "网络不给力哦，请稍候重试");
        }

        return isError;
    }

    /**
     * dismissProgress runs first so the spinner clears even when there is no topic to bind.
     */
    final void bindTopicInfo() {
        dismissProgress();
        if (null == topic) {
            return;
        }
        // The region is shown joined with "|" only when it has a non-empty name; otherwise the
        // location-unknown string is used.
        if (null != topic.getRegion() && !TextUtils.isEmpty(topic.getRegion().getName())) {
            TextViewUtil.setText(locationView, topic.getRegion().getNamesWithSeparator("|"));
        } else {
            TextViewUtil.setText(locationView, getString(R.string.location_unknown_ad_detail));
        }

        TextViewUtil.setText(scanView,
                getString(R.string.page_views_ad_detail, topic.getReadTimes()));

        // A non-positive createdAt shows the unknown-time text. Otherwise the value is multiplied
        // by the long literal 1000, so the product is computed as a long, before TimeUtil formats
        // the elapsed time.
        if (0 < topic.getCreatedAt()) {
            TextViewUtil.setText(postTimeView,
                    getString(R.string.post_time_ad_detail, TimeUtil.timeTillNow(topic.getCreatedAt() * 1000l, this)));
        } else {
            TextViewUtil.setText(postTimeView,
                    getString(R.string.post_time_unknown_ad_detail));
        }
        // Stays false when the topic has no user; otherwise it reads the cached follow state for
        // that user id.
        isFollowingAuthor = topic.getUser() != null && FollowStateCache.isFollowing(topic.getUser().getId());
        bindImages();
        bindUpVoters();
        bindShareBar();
        initCommentList();

        if (null != topic) {
            if (0 < topic.getCommentCnt()) {
                commentCountView.setText("评论 (" + topic.getCommentCnt() + ")");
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The offset grows with pageIndex, for example page 2 gives from = 60 and size = 30. The 30
     * here must match the "< 30" checks in appendComments and refreshComments. A JSONException is
     * only printed, and the object built so far is still returned.
     */
    protected JSONObject buildCommentParams() {
        JSONObject opts = new JSONObject();
        try {
            opts.put("from", pageIndex * 30);
            opts.put("size", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return opts;
    }


    /**
     * Parameters are built from pageIndex at call time, so callers set pageIndex before calling.
     * The append flag picks ReloadCommentsCallback or LoadCommentsCallback, and the type token
     * tells HttpCall to parse the body into Comments.
     */
    final void requestComments(String id, final boolean append) {
        HttpCall<Comments> request = CommentApi.getComments(id)
                .addParam("opts", buildCommentParams().toString())
                .build(new CommentsTypeToken(this).getType());
        if (append) {
            request.enqueue(new ReloadCommentsCallback(this, this));
        } else {
            request.enqueue(new LoadCommentsCallback(this, this));
        }
    }


    /**
     * Pinned comments come first, then a synthetic "divider" item whenever the pinned list is
     * non-null, even if it is empty, then the normal comments. The divider is not counted. For
     * example, 5 pinned and 25 normal give 30, so pageIndex advances; 5 and 10 give 15, so load
     * more is turned off. On error only the scroll state is reset, so scrolling can retry.
     */
    protected void appendComments(Comments comments) {
        int commentSize = 0;
        if (!checkCommentsError(comments)) {
            ArrayList<Comment> mComments = new ArrayList<>();

            List<Comment> stickComments = comments.getGift();
            if (null != stickComments) {
                for(int i = 0; i < stickComments.size(); i +=1 ){
                    Comment val = stickComments.get(i);
                    val.setItemType("normal");
                    mComments.add(val);
                }
                commentSize = commentSize + stickComments.size();

                Comment divier = new Comment();
                divier.setItemType("divider");
                mComments.add(divier);
            }

            List<Comment> normalComments = comments.getNormal();
            if (null != normalComments) {
                for(int i = 0; i < normalComments.size(); i +=1 ){
                    Comment val = normalComments.get(i);
                    val.setItemType("normal");
                    mComments.add(val);
                }
                commentSize = commentSize + normalComments.size();
            }

            if (null != topic && 0 < topic.getCommentCnt()) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText("评论 (" + topic.getCommentCnt() + ")");
            }
            // The flag is read before pageIndex moves on: page 0 replaces the list and later pages
            // append to it.
            setCommentItems(mComments, pageIndex != 0);

            if (commentSize < 30) {
                disableLoadMore();
            } else {
                pageIndex++;
            }
        } else {
            resetScrollState();
        }

    }


    /**
     * Flattens comments the same way as appendComments. It first stops the pull-to-refresh
     * spinner, then shows the empty state for zero comments and the content otherwise. Failures go
     * to the two hook methods, which do nothing in this class.
     */
    protected void refreshComments(Comments comments) {
        int commentSize = 0;
        refreshLayout.onRefreshComplete();
        if (!checkCommentsError(comments)) {
            ArrayList<Comment> mComments = new ArrayList<>();

            List<Comment> stickComments = comments.getGift();
            if (null != stickComments) {
                for(int i = 0; i < stickComments.size(); i +=1 ){
                    Comment val = stickComments.get(i);
                    val.setItemType("normal");
                    mComments.add(val);
                }
                commentSize = commentSize + stickComments.size();

                Comment divier = new Comment();
                divier.setItemType("divider");
                mComments.add(divier);

            }

            List<Comment> normalComments = comments.getNormal();
            if (null != normalComments) {
                for(int i = 0; i < normalComments.size(); i +=1 ){
                    Comment val = normalComments.get(i);
                    val.setItemType("normal");
                    mComments.add(val);
                }
                commentSize = commentSize + normalComments.size();
            }
            if (null != topic && 0 < topic.getCommentCnt()) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText("评论 (" + topic.getCommentCnt() + ")");
            }

            setCommentItems(mComments, pageIndex != 0);
            if (commentSize == 0) {
                showEmptyComments();
            } else {
                if (commentSize < 30) {
                    disableLoadMore();
                    showContent();
                } else {
                    pageIndex++;
                    showContent();
                }
            }

        } else {
            onCommentsFailed();

            onCommentsFailedAfter();
        }
    }


    /**
     * Posting defers the adapter update to the comment list's message queue instead of changing it
     * during the current pass; the runnable gets both the list and the append flag.
     */
    protected void setCommentItems(final List<Comment> comments, final boolean append) {
        commentList.post(new SetCommentItemsRunnable(this, append, comments));
    }

    /**
     * topic.getImages() must be non-null here. More than one image gives a three-column grid;
     * otherwise a single-column list is used. The header holder is created once and rebound on
     * each call, while a new TopicImageAdapter replaces the old one each time.
     */
    private void bindImages() {
        int spanCount = topic.getImages().size() > 1 ? 3 : 1;
        if (topic.getImages().size() > 1) {
            adInfoList.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            adInfoList.setLayoutManager(new LinearLayoutManager(this));
        }
        if (null == giftInfoHolder) {
            giftInfoHolder = new TopicDetailGiftInfoHolder(adInfoList);
            adInfoList.addHeader(giftInfoHolder.itemView);
        }
        giftInfoHolder.bindTopic(topic);

        // Only one spacing decoration is ever added. On a rebind where the image count crosses
        // one, its span count is updated and the decorations are redrawn instead of a second one
        // being stacked.
        if (null == itemSpacing) {
            itemSpacing = new GridSpacingItemDecoration(spanCount, DisplayUtil.dpToPx(6f), true);
            adInfoList.addItemDecoration(itemSpacing);
        } else if (itemSpacing.getSpanCount() != spanCount) {
            itemSpacing.setSpanCount(spanCount);
            adInfoList.invalidateItemDecorations();
        }

        final TopicImageAdapter imageAdapter = new TopicImageAdapter(this);
        adInfoList.setAdapter(imageAdapter);
        imageAdapter.setImages(topic.getImages());
    }


    /**
     * Looks up the up-voter fragment declared in the layout and skips binding when it or the topic
     * is absent.
     */
    final void bindUpVoters() {
        if (null != getSupportFragmentManager()) {
            TopicUpVotersFragment upVotersFragment = (TopicUpVotersFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.upVotersFragment);
            if (null != upVotersFragment && null != topic) {
                upVotersFragment.bindUpVoters(topic.getLikedUsers(), topic.getLikeCount(), topic.getId());
            }
        }
    }

    private void bindShareBar() {
        shareOrderBarFragment = (ShareOrderSelfContactBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.shareOrderSelfControlBarFragment);

        if (null != shareOrderBarFragment) {
            // Passes the current topic into the share bar and sets this activity's callback on it.
            shareOrderBarFragment.bindTopic(topic);
            shareOrderBarFragment.setCallback(new ShareBarCallback(this));
        }
    }


    final void loadTopic() {
        // Without an id there is nothing to request, so the error view is shown, not the empty
        // view. Otherwise a loading state appears and the detail is fetched asynchronously.
        if (!TextUtils.isEmpty(topicId)) {
            showLoading();
            // reload topic detail
            TopicPublisher.getTopicDetail(topicId).enqueue(new TopicDetailCallback(this, this));
        } else {
            showLoadError(null, false);
        }
    }

    /**
     * showEmpty chooses the empty stub over the error view, and a toast appears only when a
     * message is given.
     */
    final void showLoadError(String errorMessage, boolean showEmpty) {
        dismissProgress();
        if (showEmpty) {
            showEmptyView();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        if (null != errorMessage) {
            ToastHelper.show(TopicDetailActivity.this, errorMessage);
        }
    }

    private void showEmptyView() {
        ViewStub empty = (ViewStub) findViewById(R.id.viewStub_empty);
        // A ViewStub is removed from the hierarchy once inflated, so a later lookup returns null
        // and this check keeps it from being inflated twice.
        if (null != empty) {
            empty.inflate();
            findViewById(R.id.lkk_empty_bxvad_go_home).setOnClickListener(new GoHomeClickListener(this));
        }
        if (null != rightIcon) {
            rightIcon.setVisibility(View.GONE);
        }
    }
}
