/*
 * Shows a thank-you letter for a gift inside a shareable layout. onCreate does not set a content
 * view. It inflates the letter page and a separate QR-code view and hands both, wrapped in
 * ThanksContentComponent, to ShareHelper.showThanksShare. When fillContentView is called, the
 * component remembers the context and starts the QR-code request. It then takes the gift from the
 * intent's "gift" extra or fetches it by the "adId" extra. showGift binds the giver, the chosen
 * applicant, the letter and the star rating, and only then reveals the scroll view that stays
 * hidden while loading.
 */
package com.jalsaria.kongkong.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareContentComponent;

import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.api.QrCodeApi;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.share.ShareHelper;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.base.tools.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ReadThanksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts are inflated with no parent, because they are passed to the share component
        // rather than set as this activity's content.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_read_thanks, null, false);
        View shareView = LayoutInflater.from(this).inflate(R.layout.bx_share_layout, null, false);
        ShareHelper.showThanksShare(this, new ThanksContentComponent(v, R.id.container, shareView));
    }

    @Override
    protected int getLayoutId() {
        // don't use content of activity because layouts are provided to ShareHelper
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is sent on every resume, so coming back to this screen counts again.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.READ_THANKS).send();
    }

    @Override
    protected void onDestroy() {
        // The rate-dialog event goes to the default EventBus before super.onDestroy, so
        // subscribers are told each time this screen is destroyed.
        EventBus.getDefault().post(new Events.EventShowRateDialog());
        super.onDestroy();
    }

    /**
     * Looks up all its views once in the constructor and fills them when fillContentView is
     * called. gift is set from the intent or from the network response, and contextRef keeps the
     * fill context without holding it strongly.
     */
    class ThanksContentComponent extends ShareContentComponent {

        RatingBar ratingBar;
        TextView donateNumberText;
        TextView receiveThanksNumberText;
        TextView giverNameText;
        TextView receiverNameText;
        TextView giverItemNameText;
        TextView appreciateWordsText;
        TextView dateText;
        ImageView giverImage;
        ImageView shareImage;
        ImageView receiverImage;
        ImageView qrcodeImage;
        ScrollView scrollView;

        Gift gift;
        WeakReference<Context> contextRef;

        public ThanksContentComponent(View contentView, int containerId, View qrCodeView) {
            super(contentView, containerId, qrCodeView);

            scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
            // qrcodeImage is the only view taken from the QR-code layout; every other view comes
            // from the letter layout.
            qrcodeImage = (ImageView) qrCodeView.findViewById(R.id.qrcodeImage);
            donateNumberText = (TextView) contentView.findViewById(R.id.donateNumberTextView);
            receiveThanksNumberText = (TextView) contentView.findViewById(R.id.receiveThanksNumberTextView);
            shareImage = (ImageView) contentView.findViewById(R.id.shareImage);
            giverNameText = (TextView) contentView.findViewById(R.id.giverName);
            giverItemNameText = (TextView) contentView.findViewById(R.id.giverItemName);
            receiverImage = (ImageView) contentView.findViewById(R.id.receiverImageView);
            receiverNameText = (TextView) contentView.findViewById(R.id.receiverTextView);
            dateText = (TextView) contentView.findViewById(R.id.date);
            appreciateWordsText = (TextView) contentView.findViewById(R.id.appreciateWords);
            giverImage = (ImageView) contentView.findViewById(R.id.giverImageView);
            ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
        }

        @Override
        public void fillContentView(Context context, View contentView, View qrCodeView) {
            // contextRef must be set before loadQrCode and showGift run, because the QR callback
            // and showThanksLetter read it to skip image loads once the context is gone or
            // finishing.
            contextRef = new WeakReference<Context>(context);
            loadQrCode();
            // The container gets a minimum height of one screen, so the page is never shorter than
            // the display however short the letter is.
            contentView.findViewById(R.id.container).setMinimumHeight(DisplayUtil.getScreenHeight(context));

            gift = (Gift) getIntent().getSerializableExtra("gift");
            // Stays hidden until showGift has bound the data; with neither a "gift" nor an "adId"
            // extra it stays hidden and nothing is loaded.
            scrollView.setVisibility(View.GONE);
            if (gift != null) {
                showGift(gift);
            } else {
                if (getIntent().getStringExtra("adId") != null) {
                    loadGiftByAdId(getIntent().getStringExtra("adId"));
                }
            }
        }

        private void loadGiftByAdId(String adId) {
            // Shows progress, asks GiftApi for the item and converts its display data to a Gift. A
            // null gift, or one without an id, counts as a failure and is reported with a generic
            // toast while the page stays hidden. A network error toasts the server message when it
            // is non-empty, otherwise the same generic text.
            showLoading();
            GiftApi.getGiftItem(adId).enqueue(new Callback<GeneralItem>() {
                @Override
                public void success(GeneralItem t) {
                    dismissProgress();
                    // The response is stored in the field, which matters because bindGiver reads
                    // the field and not the argument passed to showGift.
                    gift = t.getDisplayData(Gift.class);
                    if (gift == null || gift.getId() == null) {
                        String msg = "加载失败，遇到了一点问题，请稍后尝试~";
                        ToastHelper.show(ReadThanksActivity.this, msg);
                        return;
                    }
                    dismissProgress();
                    showGift(gift);
                }

                @Override
                public void error(ErrorInfo info) {
                    dismissProgress();
                    String msg = null;
                    if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                        msg = info.getMessage();
                    } else {
                        msg = "加载失败，遇到了一点问题，请稍后尝试~";
                    }
                    ToastHelper.show(ReadThanksActivity.this, msg);
                }
            });
        }

        private void showGift(Gift gift) {
            // bindGiver reads the gift field, not this parameter; both callers set the field to
            // the same object before calling.
            bindGiver();
            if (gift.getUser() != null) {
                donateNumberText.setVisibility(View.VISIBLE);
                // Only the count sits inside the font tag, so Html.fromHtml colors just the
                // number. receiveThanksNumberText is only written here, so without a user it keeps
                // its layout text.
                donateNumberText.setText(Html.fromHtml("送出<font color='#10B7F5'>" + gift.getUser().getGiveCount() + "</font>件闲置"));
                receiveThanksNumberText.setText(Html.fromHtml("收到<font color='#10B7F5'>" + gift.getUser().getAppreciatedCount() + "</font>封感谢信"));
            } else {
                donateNumberText.setVisibility(View.GONE);
            }
            // Without a chosen application, the receiver, letter and rating views keep their
            // layout state, but the page is still shown.
            Application chosenApplication = gift.getChosenApplication();
            if (chosenApplication != null) {
                showReceiver(chosenApplication.getApplicant());
                showThanksLetter(chosenApplication.getThanksLetter());

                // The star is truncated only for this test: 0.5 becomes 0 and hides the bar, while
                // 3.5 shows the bar with 3.5 stars.
                if ((int) chosenApplication.getStar() == 0) {
                    ratingBar.setVisibility(View.GONE);
                } else {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(chosenApplication.getStar());
                }

            }
            scrollView.setVisibility(View.VISIBLE);
        }

        /**
         * Reads gift.getUser() directly and skips the avatar and name when it is null.
         */
        private void bindGiver() {
            UserProfile user = gift.getUser();
            Context context = AppContextHolder.getInstance().getContext();
            // The image is bound only when the holder has a context and there is a user. The item
            // text is set either way.
            if (context != null && user != null) {
                Glide.with(context).load(user.getAvatar()).dontAnimate().transform(new CircleCrop(context)).into(giverImage);
            }
            if (user != null && user.getNick() != null) {
                giverNameText.setText(user.getNick());
            }
            if (gift.getTitle() != null) {
                giverItemNameText.setText("收到您送出的“" + gift.getTitle() + "”并表达感谢");
            }
        }

        /**
         * A null applicant leaves both receiver views untouched. The avatar is loaded through the
         * holder's context and cropped to a circle, and it is skipped when that context is null.
         */
        private void showReceiver(UserProfile applicant) {
            if (applicant != null) {
                if (applicant.getNick() != null) {
                    receiverNameText.setText(applicant.getNick());
                }
                Context c = AppContextHolder.getInstance().getContext();
                if (c != null) {
                    Glide.with(c).load(applicant.getAvatar()).dontAnimate().transform(new CircleCrop(c)).into(receiverImage);
                }
            }
        }

        private void showThanksLetter(Application.ThanksLetter thanksLetter) {
            // Once the activity is finishing, nothing is bound, not even the date.
            if (thanksLetter == null || isFinishing()) {
                return;
            }

            if (thanksLetter.getText() != null) {
                appreciateWordsText.setText(thanksLetter.getText());
            }

            if (!TextUtils.isEmpty(thanksLetter.getImage())) {
                shareImage.setVisibility(View.VISIBLE);
                // The image view is already visible at this point, even when the load is skipped
                // because the remembered context is null or a finishing activity.
                if (contextRef.get() == null || (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing())) {
                    //do nothing
                } else {
                    Glide.with(contextRef.get()).load(thanksLetter.getImage()).into(shareImage);
                }
            } else {
                shareImage.setVisibility(View.GONE);
            }
            // getTime is taken as seconds. The cast makes the multiplication by 1000 run in long
            // arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms, a value that does not
            // fit in an int.
            String date = DateUtils.formatDate("yyyy/MM/dd", (long) (thanksLetter.getTime()) * 1000);
            dateText.setText(date);
        }

        /**
         * Fetches the QR-code URL and loads it as a 400x400 bitmap into qrcodeImage, using the
         * application context. The load is skipped when the remembered context is null or a
         * finishing activity. A failed URL request or a null bitmap leaves the QR image as it was.
         */
        public void loadQrCode() {
            QrCodeApi.getQrImageUrl()
                    .enqueue(new Callback<String>() {
                        @Override
                        public void success(final String url) {
                            if (contextRef.get() == null || (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing())) {
                            } else {
                                Glide.with(getApplicationContext()).load(url)
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>(400, 400) {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (bitmap != null) {
                                                    qrcodeImage.setImageBitmap(bitmap);
                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void error(ErrorInfo info) {
                        }
                    });
        }
    }
}
