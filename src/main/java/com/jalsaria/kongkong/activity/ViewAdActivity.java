/*
 * Shows one gift's detail page and lets the user act on it. Each resume loads the gift, either
 * from the "dataSourceUrl" intent extra (which wins when non-null) or by the "adId" extra, and
 * sends a page view. refreshViews then works out whether the current user owns the gift and binds
 * the header and image list, the fragments in the layout and the contact bar, then slides the
 * bottom toolbar into view. An operation event callback is registered in onCreate and unregistered
 * in onDestroy. Results from launched screens either rebind the contact bar or reload the gift.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalsaria.share.ShareDialog;
import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.api.AdOperationApi;
import com.jalsaria.kongbase.data.AdOperation;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.AdImageAdapter;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.fragment.dialog.RedPacketDialogFragment;
import com.jalsaria.kongkong.fragment.vad.MyContactBarFragment;
import com.jalsaria.kongkong.fragment.vad.OtherContactBarFragment;
import com.jalsaria.kongkong.fragment.vad.VadApplicantsFragment;
import com.jalsaria.kongkong.fragment.vad.VadHotCommentFragment;
import com.jalsaria.kongkong.fragment.vad.VadReceiverFragment;
import com.jalsaria.kongkong.fragment.vad.VadUpVotersFragment;
import com.jalsaria.kongkong.viewholder.AdDetailGiftInfoHolder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.kongkong.widgets.dialog.ShareDialogBuilder;
import com.jalsaria.kongkong.widgets.nestedsroll.PullToRefreshScrollableLayout;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;

import java.util.ArrayList;

/**
 *
 * 接受的数据：String dataSourceUrl，gift ID， 二选一
 */
public class ViewAdActivity extends BaseActivity {

    PullToRefreshScrollableLayout refreshLayout;
    View errorView;

    private View shareButton;
    View bottomToolLayout;
    private AdImageAdapter adapter;

    /**
     * Gift being shown; refreshViews does nothing while it is null, and the bind methods read it
     * directly.
     */
    Gift gift;
    String adId;

    private BxRecyclerView adInfoList;

    /**
     * When non-null this takes priority over adId in loadAd.
     */
    String adDataSourceUrl;

    private View retryTips;

    private AdDetailGiftInfoHolder giftInfoHolder;
    ArrayList<ShareItem> shareItems;

    /**
     * Recomputed from the gift's user in refreshViews and after a request 100 result; it picks the
     * owner or visitor contact bar and the guide's hole view.
     */
    boolean isOwner;

    View.OnClickListener onClickListener = new AdViewClickListener(this);

    private EventCallback eventCallback;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        registerEventCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means returning from any launched screen refetches the gift.
        loadAd();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.VIEW_AD).send();
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        Intent intent = getIntent();
        adDataSourceUrl = intent.getStringExtra("dataSourceUrl");
        adId = intent.getStringExtra("adId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bxvad;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        refreshLayout = (PullToRefreshScrollableLayout) findViewById(R.id.scrollable);

        refreshLayout.setOnRefreshListener(new ViewAdRefreshListener(this));

        shareButton = findViewById(R.id.shareBtn);
        bottomToolLayout = findViewById(R.id.bottomToolLayout);
        errorView = findViewById(R.id.errorView);
        retryTips = findViewById(R.id.retry_tips);
        retryTips.setOnClickListener(new RetryClickListener(this));
        // The toolbar starts 56dp below its resting place; showBottomBar animates it back to 0
        // once data is bound.
        bottomToolLayout.setTranslationY(DisplayUtil.dpToPx(56.0F));
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle(getTitle());
        setRightIcon(R.mipmap.ic_more);
        setRightActionListener(new MoreMenuListener(this));
    }

    /**
     * 显示引导蒙版
     */
    final void showGuide() {
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root);
        View highlightView = giftInfoHolder.getTradingTypeContainer();
        View holeView;
        if (isOwner) {
            //自己的礼物显示分享按钮
            holeView = findViewById(R.id.selfShareBtn);
        } else {
            //其他人的礼物显示热评按钮
            holeView = findViewById(R.id.hotCommentButton);
        }
        // Posting queues the guide runnable on the view's message queue, so it runs after the
        // current UI work rather than inside this call.
        highlightView.post(new GuideShowRunnable(this, this, rootView, holeView, highlightView));
    }

    final void loadAd() {
        // With neither source present, only the generic error view appears: no toast and no
        // request.
        if (TextUtils.isEmpty(adDataSourceUrl) && TextUtils.isEmpty(adId)) {
            showError(null, false);
            return;
        }
        // A non-null URL is requested with SV=3 and a cleared body and parsed using the type
        // supplied by AdLoadCallback2. Otherwise the gift is fetched by adId. Both paths report to
        // AdDetailCallback.
        showLoading();
        (adDataSourceUrl != null
                ? BaseApiClient.getClient()
                        .createRequest(adDataSourceUrl)
                        .addParam("SV", "3")
                        .clearBody().<GeneralItem>build(new AdLoadCallback2(this).getType())
                : GiftApi.getGiftItem(adId)).enqueue(new AdDetailCallback(this));
    }

    /**
     * emptyGift selects the inflated empty view over the generic error view; a null message shows
     * no toast.
     */
    final void showError(String message, boolean emptyGift) {
        dismissProgress();
        if (emptyGift) {
            showEmptyView();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        if (message != null) {
            ToastHelper.show(this, message);
        }
    }

    private void showEmptyView() {
        // A ViewStub is replaced by its layout on inflate, so this lookup only finds it the first
        // time; later calls skip inflation and listener setup.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_empty);
        if (viewStub != null) {
            viewStub.inflate();
            findViewById(R.id.lkk_empty_bxvad_go_home).setOnClickListener(new EmptyHomeClickListener(this));
        }
        // The right-hand "more" action is hidden on the empty page.
        if (rightAction != null) {
            rightAction.setVisibility(View.GONE);
        }
    }

    public void refreshViews() {
        dismissProgress();
        if (gift != null) {
            // A gift with no user never counts as owned.
            isOwner = gift.getUser() != null && UserSession.getInstance().isCurrentUser(gift.getUser());
            if (!isFinishing()) {
                bindGiftInfo();
                bindApplicants();
                bindReceiver();
                bindHotComment();
                bindUpVoters();
                bindContactBar();

                // The toolbar slides in only after every bind step has run.
                showBottomBar();
            }
        }
    }

    private void bindGiftInfo() {

        // The list, header holder and adapter are created once. Later refreshes reuse them and
        // only rebind the gift and its images.
        if (adInfoList == null) {
            adInfoList = (BxRecyclerView) findViewById(R.id.adInfoList);
            adInfoList.setLayoutManager(new LinearLayoutManager(this));
        }

        if (giftInfoHolder == null) {
            giftInfoHolder = new AdDetailGiftInfoHolder(adInfoList);
            adInfoList.addHeader(giftInfoHolder.itemView);
        }
        giftInfoHolder.bindGift(gift);


        if (adapter == null) {
            adapter = new AdImageAdapter(ViewAdActivity.this, gift.getImages());
            adInfoList.setAdapter(adapter);
        } else {
            adapter.setData(gift.getImages());
            adapter.refresh();
        }
    }

    private void bindApplicants() {
        // This fragment is cast and used without a null check, so the layout must contain it.
        VadApplicantsFragment fragment = (VadApplicantsFragment) getSupportFragmentManager().
                findFragmentById(R.id.appliantsFragment);
        fragment.bindApplicants(gift.getId(), isOwner, gift.getApplicationCount(), refreshLayout);
    }

    final void bindUpVoters() {
        if (getSupportFragmentManager() != null) {
            final VadUpVotersFragment upVotersFragment = (VadUpVotersFragment)
                    getSupportFragmentManager().findFragmentById(R.id.upVotersFragment);
            if (upVotersFragment != null && gift != null) {
                upVotersFragment.bindUpVoters(gift.getLikedUsers(),
                        gift.getLikeCount(), gift.getId());
            }
        }
    }

    private void bindReceiver() {
        VadReceiverFragment fragment = (VadReceiverFragment) getSupportFragmentManager().findFragmentById(R.id.receiverFragment);
        if (fragment != null && gift != null) {
            // With no chosen application the receiver section is hidden.
            if (gift.getChosenApplication() == null) {
                fragment.setVisibility(View.GONE);
            } else {
                fragment.bindApplication(gift.getChosenApplication());
            }
        }
    }

    private void bindHotComment() {
        VadHotCommentFragment fragment = (VadHotCommentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.VadHotCommentFragment);
        if (fragment != null && gift != null) {
            // The hot comment section is shown only when the gift carries one, and it is given the
            // gift id and comment count.
            if (gift.getHotComment() != null) {
                Comment hotComment = gift.getHotComment();
                if (hotComment == null) {
                    fragment.setVisibility(View.GONE);
                } else {
                    fragment.bindComment(hotComment, gift.getId(), gift.getCommentCnt());
                    fragment.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.setVisibility(View.GONE);
            }
        }
    }


    private void bindContactBar() {
        MyContactBarFragment myContactBarFragment = (MyContactBarFragment) getSupportFragmentManager().findFragmentById(R.id.myControlBarFragment);
        OtherContactBarFragment otherContactBarFragment = (OtherContactBarFragment) getSupportFragmentManager().findFragmentById(R.id.otherControlBarFragment);

        if (gift != null) {
            // A gift status of 2 sets finished.
            boolean finished = gift.getStatus() == 2;
            boolean accepted = false;
            // Only the first application's status counts. For example, a status of 30 sets
            // accepted, while 20 or an empty list leaves it false.
            if (gift.getApplications() != null && gift.getApplications().size() > 0) {
                int status = gift.getApplications().get(0).getStatus();
                accepted = status == 21 || status == 30 || status == 31;
            }
            // Owners see the owner bar with share wiring; everyone else sees the other bar with
            // its own listener. The unused bar is set to GONE.
            if (isOwner) {
                otherContactBarFragment.setVisibility(View.GONE);
                myContactBarFragment.setVisibility(View.VISIBLE);
                myContactBarFragment.bind(finished, gift);
                myContactBarFragment.refreshLike();
                myContactBarFragment.setShareCallback(new MyContactBarCallback(this));
            } else {
                // Once the gift is finished, hasApplied is forced to false whatever the gift
                // reports.
                boolean hasApplied = finished ? false : gift.isHasApplied();
                otherContactBarFragment.setVisibility(View.VISIBLE);
                myContactBarFragment.setVisibility(View.GONE);
                otherContactBarFragment.bind(finished, accepted, gift, hasApplied);
                otherContactBarFragment.setListener(new OtherContactBarCallback(this));
            }
            shareButton.setOnClickListener(new ShareButtonListener(this));
        }
    }

    private void showBottomBar() {
        // Animates from the 56dp offset set in afterInit to 0 over 500 ms, decelerating with
        // factor 1.5.
        bottomToolLayout.animate().translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator(1.5f))
                .setListener(new BottomBarAnimationListener(this)).start();
    }

    final void reportAd() {
        if (gift != null) {
            // The report text embeds the owner's nick, falling back to a fixed placeholder when
            // the gift has no user, plus the title and id.
            String reportMsg = "我要举报用户“"
                    + (gift.getUser() == null ? "未知用户" : gift.getUser().getNick()) + "”的信息“"
                    + gift.getTitle() + "”，ID:" + gift.getId();
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("type", "lkk_jubao_ad");
            intent.putExtra("adId", adId);
            intent.putExtra("reportMsg", reportMsg);
            startActivity(intent);
        }
    }

    private void registerEventCallback() {
        // Paired with the unregister in onDestroy; the reference is kept so the same instance can
        // be removed.
        eventCallback = new EventCallback(this);
        AdOperationApi.getInstance().register(eventCallback);
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes a second pass through onDestroy skip unregistering.
        if (eventCallback != null) {
            AdOperationApi.getInstance().unregister(eventCallback);
            eventCallback = null;
        }
        super.onDestroy();
    }


    final void showShareDialog(ArrayList<ShareItem> shareItemList) {
        // A tap on a share item is handled by ShareItemsCallback.
        new ShareDialogBuilder<ShareItem>(this).setItems(shareItemList).setOnItemClickListener(new ShareItemsCallback(this)).show(true);
    }


    private void operate(AdOperation op) {
        // Operations without a reason send an empty string.
        operate(op, "");
    }

    final void operate(AdOperation op, String reason) {
        // Reads gift.getId(), so a gift must already be loaded. The request result goes to
        // OperationCallback.
        AdOperationApi.operate(gift.getId(), op.getValue(), reason).enqueue(new OperationCallback(this));
    }

    final void showReasonDialog(AdOperation op) {
        // The reason input is built in code: full width, 120dp tall, 15dp padding, 14sp
        // top-aligned text, and a hint naming the operation's label.
        EditText reason = new EditText(this);
        reason.setBackgroundResource(R.drawable.bg_transparent);
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(120.0F));
        int padding = DisplayUtil.dpToPx(15.0F);
        reason.setTextSize(14);
        reason.setGravity(Gravity.TOP);
        reason.setPadding(padding, padding, padding, padding);
        reason.setHint("请输入" + op.getLabel() + "的理由");
        reason.setLayoutParams(paras);

        //回调
        ReasonSubmitCallback callback = new ReasonSubmitCallback(this, "提交", reason, op);
        // The dialog is titled with the operation label and has the EditText as its content. The
        // callback receives the button label, the EditText and the operation.
        PopupDialog dialog = new PopupDialog(this, op.getLabel(), "", reason, callback, null, Boolean.FALSE);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // Request 100 recomputes ownership and rebinds the contact bar without reloading the
            // gift.
            if (requestCode == 100) {
                if (gift != null) {
                    isOwner = gift.getUser() != null && UserSession.getInstance().isCurrentUser(gift.getUser());
                }
                bindContactBar();
            } else if (requestCode == 102) {
                //申请
                if (gift != null && !TextUtils.isEmpty(gift.getShareLink())) {
                    // For request 102 with a share link, the first image string (or "") is used
                    // for sharing. A result carrying "red_packet_shareLink" opens the red packet
                    // dialog; otherwise the share dialog opens. The gift is reloaded in either
                    // case.
                    String image = "";
                    if (gift.getImagesString() != null && gift.getImagesString().size() > 0) {
                        image = gift.getImagesString().get(0);
                    }
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("red_packet_shareLink"))) {
                        String mTitle = data.getStringExtra("red_packet_title");
                        String mDesc = data.getStringExtra("red_packet_desc");
                        String mShareLink = data.getStringExtra("red_packet_shareLink");
                        RedPacketDialogFragment dialog = RedPacketDialogFragment.newInstance(gift.getId(), mTitle, mDesc, mShareLink);
                        // commitAllowingStateLoss avoids the IllegalStateException that a plain
                        // commit throws if instance state has already been saved.
                        getSupportFragmentManager().beginTransaction().add(dialog, "red_packet_dialog").commitAllowingStateLoss();
                    } else {
                        ShareDialog.show(this, "我正在礼物站申请“" + gift.getTitle() + "”，快戳进来给我点赞支持吧！"
                                , gift.getContent(), gift.getShareLink(), image, null, "申请成功",
                                "立即分享，让好友来为你点赞支持，支持数更多，得到赠送的几率越大哦～", new ShareDialogListener(this));
                    }
                }
                //申请之后需要刷新页面
                loadAd();

            } else if (requestCode == 101) {
                // Requests 101 and 104 only reload the gift.
                loadAd();
            } else if (requestCode == 104) {
                loadAd();
            }
        }
    }
}
