/*
 * Shows one celebrity giveaway item: gift info, images, rules, applicants, receiver, reason,
 * control bar and an optional video. The Celebrity comes from the intent. If it is absent,
 * loadData fetches it by ad id or by data-source URL through VadLoadCallback or
 * VadNetworkCallback. Video state (videoPosition, isPlaying, pendingPlay) is kept across pause,
 * state restore and a round trip to FullScreenVideoActivity. That activity returns its position,
 * cover visibility and play state under request code 100. Request code 102 with RESULT_OK opens
 * the post-application share dialog and forces a reload.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.share.ShareDialog;
import com.jalsaria.kongbase.api.CelebrityApi;
import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.BxEvent;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.Key;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.AdImageAdapter;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.fragment.celebrity.ClbReceiveReasonFragment;
import com.jalsaria.kongkong.fragment.celebrity.ClbVADControlbarFragment;
import com.jalsaria.kongkong.fragment.vad.VadApplicantsFragment;
import com.jalsaria.kongkong.fragment.vad.VadReceiverFragment;
import com.jalsaria.kongkong.viewholder.CelebrityAdDetailGiftInfoHolder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.nestedsroll.PullToRefreshScrollableLayout;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.kongkong.widgets.video.CustomVideoView;
import com.jalsaria.kongkong.widgets.video.SimpleVideoController;
import com.bumptech.glide.Glide;

public class CelebrityVADActivity extends BaseActivity {
    Celebrity celebrity;
    private String adId;
    private String dataSourceUrl;
    ClbVADControlbarFragment controlBarFragment;
    PullToRefreshScrollableLayout refreshLayout;
    private CelebrityAdDetailGiftInfoHolder giftInfoHolder;
    private BxRecyclerView imageList;
    private AdImageAdapter imageAdapter;
    private TextView rulesView;
    private TextView rulesTitleView;

    private View videoContainer;
    CustomVideoView videoView;
    SimpleVideoController videoController;
    View coverLayout;
    View loadingView;
    /**
     * Set by playVideo once a video source has been assigned.
     */
    boolean videoStarted;
    int videoPosition = 0; // Position where the video was stopped
    int restorePosition = -1;
    /**
     * Records a play request made before the player was prepared.
     */
    boolean pendingPlay;
    /**
     * Decides whether playVideo starts playback at once. It is cleared on pause and set from the
     * full-screen player's result.
     */
    private boolean isPlaying = false;
    Handler handler = new Handler();
    /**
     * Posted with no delay in onStart and removed in onStop and onDestroy, so it only runs while
     * the activity is started.
     */
    Runnable updateTask = new UpdateTask(this);
    View.OnClickListener clickListener = new ActionClickListener(this);

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Null when the extra is absent, which makes onCreate load the item over the network
        // instead of binding it directly.
        this.celebrity = (Celebrity)getIntent().getSerializableExtra("celebrity");
        this.adId = getIntent().getStringExtra("adId");
        this.dataSourceUrl = getIntent().getStringExtra("celebrity_datasource_url");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        this.rulesView = (TextView) findViewById(R.id.rules);
        this.rulesTitleView = (TextView) findViewById(R.id.rulesTitle);
        this.videoView = (CustomVideoView)findViewById(R.id.videoView);
        this.videoController = (SimpleVideoController)findViewById(R.id.videoController);
        this.loadingView = findViewById(R.id.videoLoading);
        this.coverLayout = findViewById(R.id.coverLayout);
        this.videoContainer = findViewById(R.id.videoContainer);
        this.refreshLayout = (PullToRefreshScrollableLayout) findViewById(R.id.scroll);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        controlBarFragment = (ClbVADControlbarFragment)getSupportFragmentManager().findFragmentById(R.id.otherControlBarFragment);
        // The hot comment button and the control bar's content are hidden on this screen.
        findViewById(R.id.hotCommentButton).setVisibility(View.GONE);
        controlBarFragment.setContentVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMenu();
        if(celebrity == null) {
            loadData(false);
        } else {
            bindCelebrity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start seeks back to the position saved in onPause, on restore or from the
        // full-screen result, then starts the update task.
        videoView.seekTo(videoPosition);
        handler.postDelayed(updateTask, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(PV.CELEBRITY_AD).send();
    }

    @Override
    protected void onPause() {
        // The position is read before the controller pauses, so the next onStart can resume from
        // it.
        videoPosition = videoView.getCurrentPosition();
        isPlaying = false;
        if(videoController != null)
            videoController.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(updateTask);
    }

    @Override
    protected void onDestroy() {
        // The player is released and pending update callbacks are removed before the handler is
        // dropped. After this, nothing can be posted through the field.
        videoView.releasePlayer();
        handler.removeCallbacks(updateTask);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // Restores the position saved in onSaveInstanceState and seeks to it right away.
            videoPosition = savedInstanceState.getInt("video_position");
            videoView.seekTo(videoPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("video_position", videoView.getCurrentPosition());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The full-screen path checks only for returned data, not resultCode.
        // FullScreenVideoActivity.finish always returns RESULT_OK with these same keys. playVideo
        // then reloads the Uri at the returned position and starts playback if "is_playing" was
        // true.
        if(requestCode == 100 && data != null) {
            videoPosition = data.getIntExtra("video_position", 0);
            Uri videoUri = data.getParcelableExtra("video_uri");
            boolean isCoverShown = data.getBooleanExtra("video_is_cover_shown", false);
            coverLayout.setVisibility(isCoverShown ? View.VISIBLE : View.GONE);
            isPlaying = data.getBooleanExtra("is_playing", false);
                   playVideo(videoUri);
        } else if(resultCode == RESULT_OK && requestCode == 102) {
            shareAfterSuccess();
            loadData(true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initMenu() {
        setRightIcon(R.mipmap.ic_more);
        setRightActionListener(new MenuClickListener(this));
    }

    /**
     * Resets the position to 0 so a reload starts the video from the beginning. Sources are tried
     * in order: the held celebrity unless forceUpdate is set, then adId, then dataSourceUrl, else
     * a toast and finish. For example, forceUpdate true with an empty adId and a set URL goes to
     * loadByUrl.
     */
    protected void loadData(boolean forceUpdate) {
        videoPosition = 0;
        showLoading();

        if(this.celebrity != null && !forceUpdate) {
            bindCelebrity();
        } else if(!TextUtils.isEmpty(adId)){
            loadByAdId();
        } else if(!TextUtils.isEmpty(dataSourceUrl))  {
            loadByUrl();
        } else {
            ToastHelper.show(this, "没有数据！");
            finish();
        }
    }

    private void loadByAdId(){
        CelebrityApi.getCelebrity(adId).enqueue(new VadLoadCallback(this));
    }

    private void loadByUrl(){
        // Builds a generic request against the data-source URL with an empty body. The response
        // type comes from VadNetworkRequest.getType().
        BaseApiClient.getClient()
                .createRequest(this.dataSourceUrl)
                .clearBody()
                .<Celebrity>build(new VadNetworkRequest(CelebrityVADActivity.this).getType())
                .enqueue(new VadNetworkCallback(CelebrityVADActivity.this));
    }

    /**
     * The progress shown by loadData is dismissed first, even if the activity is finishing. The
     * holder, list and adapter are created once, and later binds reuse them with the new data.
     */
    protected void bindCelebrity() {
        dismissProgress();
        if(!isFinishing()) {
            if (this.giftInfoHolder == null) {
                this.giftInfoHolder = new CelebrityAdDetailGiftInfoHolder((View) findViewById(R.id.gift_info));
            }
            this.giftInfoHolder.bindCelebrity(celebrity);

            if (imageList == null) {
                imageList = (BxRecyclerView) findViewById(R.id.ad_image_list);
                imageList.setLayoutManager(new LinearLayoutManager(this));
            }

            if (imageAdapter == null) {
                imageAdapter = new AdImageAdapter(this, celebrity.getImages());
                imageList.setAdapter(imageAdapter);
            } else {
                imageAdapter.setData(celebrity.getImages());
            }

            TextViewUtil.setText(this.rulesView, this.celebrity.getRule());
            TextViewUtil.setText(this.rulesTitleView, this.celebrity.getRuleTitle());
            bindApplicants(celebrity);
            bindReason(celebrity);
            bindReceiver(celebrity, celebrity.getChosenApplication());
            bindControlBar();

            // An empty video URL hides the whole video area. Otherwise the video is loaded, a
            // screen-mode listener gets the same Uri for the full-screen hand-off, and the cover
            // is shown over it.
            if(TextUtils.isEmpty(celebrity.getVideoUrl())) {
                videoContainer.setVisibility(View.GONE);
            } else {
                videoContainer.setVisibility(View.VISIBLE);
                Uri videoUri = Uri.parse(celebrity.getVideoUrl());
                playVideo(videoUri);

                videoController.setScreenModeChangeListener(new ScreenModeListener(this, videoUri));
                showCover(celebrity.getVideoCover());
            }
        }
    }

    private void bindApplicants(final Gift celebrity){
        VadApplicantsFragment applicantsFragment = (VadApplicantsFragment)getSupportFragmentManager().findFragmentById(R.id.appliantsFragment);
        applicantsFragment.bindApplicants(celebrity.getId(), false, celebrity.getApplicationCount(), refreshLayout);
    }

    private void bindReceiver(Gift celebrity, Application application){
        VadReceiverFragment fragmentWinner = (VadReceiverFragment)getSupportFragmentManager().findFragmentById(R.id.receiverFragment);
        // The receiver fragment is hidden when no application has been chosen.
        if(celebrity.getChosenApplication() == null)
            fragmentWinner.setVisibility(View.GONE);
        else
            fragmentWinner.bindApplication(application);
    }

    private void bindReason(Celebrity celebrity){
        ClbReceiveReasonFragment reasonFragment = (ClbReceiveReasonFragment)getSupportFragmentManager().findFragmentById(R.id.giveFragment);
        // The reason fragment's content is hidden when the celebrity has no reason text.
        if(TextUtils.isEmpty(celebrity.getReason()))
            reasonFragment.setContentVisibility(View.GONE);
        else
            reasonFragment.bindCelebrity(celebrity);
    }

    private void bindControlBar() {
        controlBarFragment.bindCelebrity(this.celebrity);
    }

    /**
     * The cover stays visible until it is clicked or startPlayback hides it. A completion listener
     * is installed on the player here as well.
     */
    public void showCover(String coverUrl) {
        ImageView imageView = (ImageView)coverLayout.findViewById(R.id.coverImage);
        Glide.with(this)
                .load(coverUrl)
                .placeholder(R.drawable.bg_transparent)
                .into(imageView);
        coverLayout.setVisibility(View.VISIBLE);
        coverLayout.setOnClickListener(new CoverClickListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
    }

    /**
     * Hides the cover. If the player is not yet prepared, it only records pendingPlay; otherwise
     * it plays through the controller.
     */
    final void startPlayback() {
        if(videoView == null || videoController == null) return;
        coverLayout.setVisibility(View.GONE);
        if (!videoView.isPrepared()) {
            pendingPlay = true;
        } else {
            videoController.play();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_celebrity_vad;
    }

    public void shareAfterSuccess(){
        shareAd(true);
    }

    /**
     * Without a share link, sharing stops with a toast. applySuccess chooses between the plain
     * dialog and the one with a success title and a prompt to gather support.
     */
    public void shareAd(boolean applySuccess){
        if(celebrity == null || TextUtils.isEmpty(celebrity.getShareLink())){
            ToastHelper.show(this, "无法分享，请稍后再试");
            return;
        }

        // The shared image is the first image string, or an empty string when there are none.
        String image = "";
        if(celebrity.getImagesString() != null && celebrity.getImagesString().size() > 0)
            image = celebrity.getImagesString().get(0);
        // A share-start event is tracked with the ad id and source before the dialog opens.
        Tracker.getInstance().buildEvent(BxEvent.SHARE_START)
                .putString(Key.ADID, celebrity.getId())
                .putString(Key.FROM, "ViewAd")
        .send();
        if(!applySuccess){
            ShareDialog.show(this, "乐空空闲置:" + celebrity.getTitle(),
                    celebrity.getContent(), celebrity.getShareLink(),  image, null, false, null);
        } else {
            ShareDialog.show(this, "乐空空闲置:" + celebrity.getTitle(),
                    celebrity.getContent(), celebrity.getShareLink(),  image, null,
                    "申请成功", "立即分享，让好友来你点赞支持~\n支持数最多即可得到大咖闲置哦~", null);
        }
    }

    /**
     * Releases any current player before assigning the Uri with videoPosition as the start point.
     * Playback starts only if isPlaying is set; otherwise the view waits for a cover click or
     * another play request.
     */
    public void playVideo(Uri videoUri) {
        videoStarted = true;
        loadingView.setVisibility(View.VISIBLE);
        videoView.releasePlayer();
        videoView.setVideoURI(videoUri, videoPosition, null);
        videoView.setOnPreparedListener(new PreparedListener(this));
        // Set media controller
        videoView.setMediaController(videoController);
        videoView.requestFocus();
        if(isPlaying) {
            startPlayback();
        }
    }

}
