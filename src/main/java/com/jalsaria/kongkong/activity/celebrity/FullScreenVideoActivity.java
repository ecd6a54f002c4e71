/*
 * Plays a video full screen. The launching intent supplies the video Uri, start position,
 * description, cover URL, cover visibility and play state. beforeSetContent reads these extras and
 * afterInit finds the views. onCreate sets up the player only when a Uri was given. finish writes
 * the current position, cover visibility and playing state back into the launching intent and
 * returns it with RESULT_OK. This lets the caller, such as CelebrityVADActivity with request code
 * 100, continue from the same point.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.video.CustomVideoView;
import com.jalsaria.kongkong.widgets.video.SimpleVideoController;
import com.bumptech.glide.Glide;

public class FullScreenVideoActivity extends BaseActivity {
    CustomVideoView videoView;
    SimpleVideoController videoController;
    private Uri videoUri;
    int videoPosition;
    private String videoDesc;
    View loadingView;
    View coverLayout;
    boolean videoStarted;
    boolean pendingPlay;
    private String coverUrl = "";
    boolean isPlaying = false;
    int lastPosition = -1;
    Handler handler = new Handler();
    /**
     * Posted with no delay in onStart and removed in onStop and onDestroy.
     */
    Runnable updateTask = new FullScreenUpdateTask(this);

    @Override
    protected void afterInit() {
        super.afterInit();
        this.videoView = (CustomVideoView)findViewById(R.id.videoView);
        this.videoController = (SimpleVideoController)findViewById(R.id.videoController);
        this.loadingView = findViewById(R.id.videoLoading);
        this.coverLayout = findViewById(R.id.coverLayout);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView.requestFocus();
        // Without a Uri, no source is set and the cover is not set up. Only the screen-mode
        // listener is attached.
        if(videoUri != null) {
            videoStarted = true;
            loadingView.setVisibility(View.VISIBLE);
            // The Uri is set without a position. The start point is applied when onStart seeks to
            // videoPosition.
            videoView.setVideoURI(videoUri);
            videoView.setOnPreparedListener(new PreparedListener2(this));
            videoView.setMediaController(videoController);

            showCoverInfo(videoDesc, coverUrl);
        }

        videoController.setScreenModeChangeListener(new ScreenModeListener2(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.seekTo(videoPosition);
        handler.postDelayed(updateTask, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(updateTask);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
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
    protected void onPause() {
        // Saves the position so onStart can seek back. isPlaying is cleared only when a controller
        // exists.
        videoPosition = videoView.getCurrentPosition();
        if(videoController != null) {
            isPlaying = false;
            videoController.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        videoView.releasePlayer();
        handler.removeCallbacks(updateTask);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        Intent intent = getIntent();
        // Defaults to 0, the beginning of the video, when the caller passes no position.
        videoPosition = intent.getIntExtra("video_position", 0);
        videoUri = intent.getParcelableExtra("video_uri");
        videoDesc = intent.getStringExtra("video_desc");
        coverUrl = intent.getStringExtra("video_cover");
        isPlaying = intent.getBooleanExtra("is_playing", false);
    }

    public void showCoverInfo(String desc, String url) {
        TextView videoDescView = (TextView) coverLayout.findViewById(R.id.videoDesc);
        TextViewUtil.setText(videoDescView, desc);
        ImageView imageView = (ImageView) coverLayout.findViewById(R.id.coverImage);
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.bg_transparent)
                .into(imageView);
        // Cover visibility follows the caller's extra and defaults to hidden.
        boolean coverIsShown = getIntent().getBooleanExtra("video_is_cover_shown", false);
        coverLayout.setVisibility(coverIsShown ? View.VISIBLE : View.GONE);
        coverLayout.setOnClickListener(new CoverClickListener2(this));
        videoView.setOnCompletionListener(new CompletionListener2(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_video;
    }

    @Override
    public void finish() {
        // The incoming intent is reused as the result, so extras not overwritten here, such as
        // "video_uri", go back to the caller too. CelebrityVADActivity reads that Uri to reload
        // the video.
        Intent returnData = getIntent();
        returnData.putExtra("video_position", videoView.getCurrentPosition());
        returnData.putExtra("video_is_cover_shown", coverLayout.getVisibility() == View.VISIBLE);
        // Reports whether the player is actually playing at the moment of finishing, not the flag
        // read at launch.
        returnData.putExtra("is_playing", videoView.isPlaying());
        setResult(RESULT_OK, returnData);
        super.finish();
    }

    /**
     * Hides the cover. If the player is not prepared yet, it only records pendingPlay; otherwise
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

}
