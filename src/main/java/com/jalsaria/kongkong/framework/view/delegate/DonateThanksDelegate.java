/*
 * Shows a thank-you share screen after a donation, built from the data the host delivers.
 * onDataChanged pulls the user's nick, the event sponsor's name and the thank letter's text, image
 * and time out of a GeneralItemSelector, guarding every step against null. It then inflates a
 * content layout and a share-control layout and wraps them in an anonymous ShareContentComponent,
 * whose fillContentView fills the views and starts an asynchronous QR-code lookup. The component
 * is handed to ShareHelper.showThanksShare, which decides when fillContentView runs.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareContentComponent;

import com.jalsaria.kongbase.api.QrCodeApi;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Event;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.delegate.base.ErrorViewDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.share.ShareHelper;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.base.tools.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.selector.GeneralItemSelector;

import java.lang.ref.WeakReference;

public class DonateThanksDelegate extends ErrorViewDelegate<DelegateHost<DonateThanksDelegate.DonateThanksCallback>, DataManager> {

    /**
     * Host-side callback; it is set both when a presenter is bound and whenever the base class
     * asks for a callback, so either path leaves it current.
     */
    private DonateThanksCallback callback;

    /**
     * Receives a raw DelegateHost and routes it through createCallback, so the field is refreshed
     * as a side effect.
     */
    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost p) {
        return createCallback(p);
    }

    @Override
    public void bindPresenter(DelegateHost<DonateThanksCallback> presenter) {
        super.bindPresenter(presenter);
        callback = presenter.getDelegate();
    }

    @Override
    protected ErrorCallback createCallback(DelegateHost<DonateThanksCallback> delegateHost) {
        super.createCallback(delegateHost);
        callback = delegateHost.getDelegate();
        return callback;
    }

    @Override
    protected boolean isRetryEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_read_donate_thanks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataChanged(DataManager data) {
        // Each lookup falls back to null when the step before it is missing, so a null DataManager
        // yields null text and no image rather than an exception.
        GeneralItemSelector generalItemSelector = data == null ? null : data.fetchData(GeneralItemSelector.class);
        UserProfile user = generalItemSelector == null ? null : generalItemSelector.getFromContent("user", UserProfile.class);
        String userNick = user == null ? null : user.getNick();

        Event event = generalItemSelector == null ? null : generalItemSelector.getFromContent("event", Event.class);
        // The charity name is the event's sponsor name; it stays null if either the event or its
        // sponsor is absent.
        String charityName = event == null ? null : (event.getSponsor() == null ? null : event.getSponsor().getName());

        Application.ThanksLetter thankLetter = generalItemSelector == null ? null : generalItemSelector.getFromContent("thankLetter", Application.ThanksLetter.class);
        String appreciateWords = thankLetter == null ? null : thankLetter.getText();

        String shareImage = thankLetter == null ? null : thankLetter.getImage();
        // Without a thank letter the time is 0, which is still formatted and shown below.
        long timeStamp = thankLetter == null ? 0 : thankLetter.getTime();


        // Both layouts are inflated with no parent, so the share component decides where they are
        // attached.
        View contentView = LayoutInflater.from(getPresenter().getContext()).inflate(R.layout.activity_read_donate_thanks, null, false);
        View controlView = LayoutInflater.from(getPresenter().getContext()).inflate(R.layout.bx_share_layout, null, false);

        // R.id.container in the content view is handed to the share component together with the
        // control view.
        ShareContentComponent shareContentComponent = new ShareContentComponent(contentView, R.id.container, controlView) {

            ScrollView scrollView;
            ImageView qrCodeImage;
            TextView userNameView;
            TextView charityNameView;
            ImageView shareImageView;
            TextView dateView;
            TextView appreciateWordsView;
            ImageView giverImageView;
            // Holds the context given to fillContentView weakly, so the pending QR request does
            // not keep an Activity alive.
            WeakReference<Context> contextRef;


            @Override
            public void fillContentView(Context context, View view, View qrcodeView) {
                scrollView = (ScrollView) view.findViewById(R.id.scrollView);
                qrCodeImage = (ImageView) qrcodeView.findViewById(R.id.qrcodeImage);
                userNameView = (TextView) view.findViewById(R.id.user_name);
                charityNameView = (TextView) view.findViewById(R.id.charityName);
                shareImageView = (ImageView) view.findViewById(R.id.shareImage);
                dateView = (TextView) view.findViewById(R.id.date);
                appreciateWordsView = (TextView) view.findViewById(R.id.appreciateWords);
                giverImageView = (ImageView) view.findViewById(R.id.giverImageView);

                // Must be set before loadQrCode, because loadQrImage reads it when the request
                // returns.
                contextRef = new WeakReference<Context>(context);

                loadQrCode();

                // Stretches the container to at least the full screen height, so a short letter
                // still fills the screen.
                view.findViewById(R.id.container).setMinimumHeight(DisplayUtil.getScreenHeight(contextRef.get()));

                userNameView.setText(userNick);
                appreciateWordsView.setText(appreciateWords);
                charityNameView.setText(charityName);
                // A null or empty image URL hides the image view with GONE, so it takes up no
                // layout space; otherwise Glide loads the URL into it.
                if (shareImage != null && !shareImage.isEmpty()) {
                    shareImageView.setVisibility(View.VISIBLE);
                    Glide.with(contextRef.get())
                            .load(shareImage)
                            .into(shareImageView);
                } else {
                    shareImageView.setVisibility(View.GONE);
                }
                // The letter time is multiplied by 1000 before formatting, so it is read as
                // seconds; for example, 1 becomes 1000 ms.
                String dateStr = DateUtils.formatDate("yyyy/MM/dd", timeStamp*1000);
                dateView.setText(dateStr);
            }

            public void loadQrCode(){
                // First asks the QR API for an image URL; only on success does the second request
                // for the image itself start.
                QrCodeApi.getQrImageUrl().enqueue(new Callback<String>() {
                    @Override
                    public void success(String result) {
                        loadQrImage(result);
                    }

                    @Override
                    public void error(ErrorInfo errorInfo) {

                    }
                });
            }

            public void loadQrImage(String imageUrl){
                // The callback may arrive after the screen is gone, so it stops if the weak
                // context has been collected.
                if (contextRef.get() == null){
                    return;
                }
                // Also stops if that context is an Activity that is already finishing.
                if (contextRef.get() instanceof Activity && ((Activity)contextRef.get()).isFinishing()) {
                    return;
                }

                // Loads through the presenter's context, not the weak one, and decodes a 400 by
                // 400 bitmap into the QR image view.
                Glide.with(((Context)getPresenter().getContext()))
                        .load(imageUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(400,400) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> ani) {
                                // Only a non-null bitmap replaces the QR image.
                                if (resource != null) {
                                    qrCodeImage.setImageBitmap(resource);
                                }
                            }
                        });
            }


        };

        // Hands the assembled component to the share helper, which displays it with the
        // presenter's context.
        ShareHelper.showThanksShare(getPresenter().getContext(), shareContentComponent);
    }

    public interface DonateThanksCallback extends ErrorViewDelegate.ErrorCallback<DataManager> {

    }
}
