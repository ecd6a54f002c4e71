/*
 * Posts a thank-you for a gift, with one uploaded photo and some text. The gift comes either as a
 * serialized "gift" extra or is loaded by "adId", and either way giftId gets set. A chosen photo
 * is compressed and uploaded asynchronously, and submit stays disabled while it uploads.
 * Submitting checks the text, gets a location if none is cached, then posts the thanks. Destroying
 * the screen posts a rate-dialog event on the EventBus.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.location.LocationManager2;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 拍照并发表感谢
 */
public class WriteThanksActivity extends BaseActivity {
    /**
     * Set from the serialized gift or by bindGift after loading; submitThanks sends it.
     */
    private String giftId;
    Gift gift;

    ImageView takePhotoBtn;
    TextView takePhotoHint;
    ImageView photoView;
    View deleteBtn;
    EditText thanksWords;
    Button finishBtn;

    private Drawable errorIcon;

    /**
     * The upload in flight; choosing a new photo cancels it before starting another.
     */
    CompressedUploadStuff uploadTask;

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("发表感谢");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The serialized gift wins over adId. With neither extra, nothing is loaded and giftId
        // stays null.
        gift = (Gift) getIntent().getSerializableExtra("gift");
        if (gift != null) {
            giftId = gift.getId();
            if (TextUtils.isEmpty(giftId)) {
                finish();
            }
            bindGift(gift);
        } else if (getIntent().getStringExtra("adId") != null) {
            loadGift(getIntent().getStringExtra("adId"));
        }

        View container = findViewById(R.id.container);
        // Gives the container at least one full screen of height.
        container.setMinimumHeight(DisplayUtil.getScreenHeight(this));

        takePhotoHint = (TextView) findViewById(R.id.takePhotoHint);
        takePhotoBtn = (ImageView) findViewById(R.id.takePhotoBtn);
        takePhotoBtn.setOnClickListener(photoClickListener);

        photoView = (ImageView) findViewById(R.id.photo);
        deleteBtn = findViewById(R.id.delete);
        deleteBtn.setOnClickListener(new DeletePhotoClickListener(this));

        thanksWords = (EditText)findViewById(R.id.thanksWords);
        thanksWords.setOnClickListener(new ThanksWordsClickListener(this));

        finishBtn = (Button)findViewById(R.id.finishBtn);
        finishBtn.setOnClickListener(new FinishClickListener(this));

        // setError with a Drawable needs the bounds set beforehand, so they are set here to the
        // icon's intrinsic size.
        errorIcon = ContextCompat.getDrawable(this, R.mipmap.info_icon_outline);
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
    }

    final View.OnClickListener photoClickListener = new PhotoClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("photo_choose_result")) {
                // Only the first chosen path is used; a null list leaves path null and nothing
                // happens.
                ArrayList<String> paths = (ArrayList<String>) bundle.getSerializable("photo_choose_result");
                String path = null;
                if (paths != null) {
                    path = paths.get(0);
                }
                if (!TextUtils.isEmpty(path)) {
                    // Cancelling the older task before starting a new one means only the latest
                    // photo is uploading.
                    if (uploadTask != null) {
                        UploadManager.getInstance().cancel(uploadTask);
                    }
                    photoView.setImageResource(R.mipmap.img_loading);
                    photoView.setVisibility(View.VISIBLE);
                    takePhotoBtn.setVisibility(View.GONE);
                    takePhotoHint.setVisibility(View.GONE);
                    uploadTask = new CompressedUploadStuff(new DefaultUploadConfigProvider(), path);
                    // Submit stays disabled while the upload runs.
                    finishBtn.setEnabled(false);
                    UploadManager.getInstance().uploadAsync(uploadTask, new ThanksUploadCallback(this, path));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.WRITE_THANKS).send();
    }

    final void showPhoto(Bitmap bitmap) {
        // Scales the width so the photo keeps its aspect ratio at 104dp height. The multiply
        // happens before the divide in int math. For example, with dpToPx(104)=312 and a 1200x900
        // bitmap: 312*1200/900 = 416.
        int width = DisplayUtil.dpToPx(104) * bitmap.getWidth()/bitmap.getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, DisplayUtil.dpToPx(104));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        photoView.setLayoutParams(params);
        photoView.setImageBitmap(bitmap);
        takePhotoBtn.setVisibility(View.GONE);
        takePhotoHint.setVisibility(View.GONE);
        // Removing the listener means the hidden photo button cannot trigger another pick.
        takePhotoBtn.setOnClickListener(null);
        deleteBtn.setVisibility(View.VISIBLE);
    }

    final void showPlaceholder() {
        // Shows the "none" image and keeps the delete button available so the user can remove it.
        photoView.setImageResource(R.mipmap.img_none);
        deleteBtn.setVisibility(View.VISIBLE);
    }

    final void submit() {
        String words = "";
        if (thanksWords.getText() != null) {
            words = thanksWords.getText().toString().trim();
        }
        // The text is trimmed first. Empty text gets an error and focus; fewer than 10 characters
        // gets an error, so "  thanks!  " (7 characters) fails. Anything longer goes on to
        // locateAndSubmit.
        if (TextUtils.isEmpty(words)) {
            if (errorIcon != null) {
                thanksWords.setError("说点什么吧！", errorIcon);
                thanksWords.requestFocus();
            }
        } else {
            if (words.length() < 10) {
                if (errorIcon != null) {
                    thanksWords.setError("请至少输入10个字!", errorIcon);
                }
            } else {
                locateAndSubmit(words);
            }
        }
    }

    private void locateAndSubmit(final String words) {
        showLoading();
        // location starts empty, so the first submit asks LocationManager2 for one, passing the
        // words along. Once location is non-empty, submission goes straight out.
        if (TextUtils.isEmpty(location)) {
            LocationManager2.getInstance().requestLocation(new LocationCallback2(this, words));
        } else {
            submitThanks(words);
        }
    }

    String location = "";

    final void submitThanks(String words) {
        String channel = this.channel;
        String localionCode = this.location;
        String source = this.source;

        // Sends giftId, the words, channel, location and source; the reply is handled by
        // ThanksSubmitCallback.
        AdApi.postThanks(giftId, words, channel, localionCode, source).enqueue(new ThanksSubmitCallback(this));
    }

    private String source = "";
    String channel;

    private void loadGift(String adId) {
        showLoading();
        // The loaded gift is handled by GiftLoadCallback.
        GiftApi.getGiftItem(adId).enqueue(new GiftLoadCallback(this));
    }


    final void showUploadError() {
        dismissProgress();
        ToastHelper.show(this, "加载失败，遇到了一点问题，请稍后尝试~");
    }

    final void bindGift(Gift gift) {
        giftId = gift.getId();
        ImageView giverImage = (ImageView) findViewById(R.id.giverItemImage);
        if (gift.getImages() != null && gift.getImages().size() > 0) {
            // Glide is given the application context, so the load follows the application's
            // lifecycle, not this activity's. It shows the first image's big URL, falling back to
            // img_failed.
            Glide.with(AppContextHolder.getInstance().getContext())
                    .load(gift.getImages().get(0).getBig()).error(R.mipmap.img_failed).into(giverImage);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_thanks;
    }

    @Override
    protected void onDestroy() {
        // The event is posted on every destroy, before the superclass teardown.
        EventBus.getDefault().post(new Events.EventShowRateDialog());
        super.onDestroy();
    }
}
