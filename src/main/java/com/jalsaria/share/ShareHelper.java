/*
 * Builds one-key share sessions from the ShareSDK onekeyshare library with fixed dialog settings
 * and a callback that passes each outcome back to the share object and records a success, failure
 * or cancel tracking event. showShare shows such a session directly, while the QR-code and thanks
 * variants reuse createShare with empty content and switch the theme before showing custom
 * content. The QR-code content fills in the user's name and a circular avatar, then asks QrCodeApi
 * for an image URL and loads it with Glide, falling back to a bundled default image.
 */
package com.jalsaria.share;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentComponent;

import com.jalsaria.kongbase.api.QrCodeApi;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.bumptech.glide.Glide;
import com.base.tools.LocalStorage;

import java.util.HashMap;

/**
 * Helper class for sharing feature.
 *
 */
public class ShareHelper {

    private static String wechatTimelineActivity = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static String wechatImageActivity = "com.tencent.mm.ui.tools.ShareImgUI";

    private static String storageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + LocalStorage.appDir + LocalStorage.imageDir + "/";

    public static OnekeyShare createShare(String text, String subText, String link,
                                           String imageUrl, String platform, boolean silence) {
        final OnekeyShare share = new OnekeyShare();
        // With silence, a platform shares without its edit page. The helpers below pass false.
        share.setSilent(silence);
        // With a null platform nothing is set, so the session is not tied to one target.
        if (platform != null)
            share.setPlatform(platform);

        //Define share options.
        share.setTheme(OnekeyShareTheme.CLASSIC);
        share.setDialogMode();
        share.disableSSOWhenAuthorize();

        // link fills the title URL, content URL and site URL alike; text becomes the title and
        // subText the body.
        share.setTitle(text);
        share.setTitleUrl(link);
        share.setText(subText);
        share.setImageUrl(imageUrl);
        share.setUrl(link);
        share.setComment("分享");
        share.setSite("示例应用");
        share.setSiteUrl(link);
        share.setVenueName("示例应用");
        share.setVenueDescription("示例应用");
        share.setShareFromQQAuthSupport(false);

        //Define share callback
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int actionId,
                                   HashMap<String, Object> stringObjectHashMap) {
                // The result is passed back to the share object before tracking, and each of the
                // three callbacks sends the same SHARE_RESULT event with the platform name,
                // differing only in the RESULT value.
                share.onComplete(platform, actionId, stringObjectHashMap);

                //tracker
                Tracker.getInstance()
                        .buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
                        .putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, platform.getName())
                        .putValue(TrackConfig.TrackMobile.Key.RESULT,
                                TrackConfig.TrackMobile.Value.SUCCESS).send();
            }

            @Override
            public void onError(Platform platform, int actionId, Throwable throwable) {
                // Failures are tracked as FAIL; the throwable itself is not recorded in the event.
                share.onError(platform, actionId, throwable);
                //tracker
                Tracker.getInstance()
                        .buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
                        .putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, platform.getName())
                        .putValue(TrackConfig.TrackMobile.Key.RESULT,
                                TrackConfig.TrackMobile.Value.FAIL).send();
            }

            @Override
            public void onCancel(Platform platform, int actionId) {
                // Cancels are tracked as CANCEL with the platform name.
                share.onCancel(platform, actionId);
                //tracker
                Tracker.getInstance()
                        .buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
                        .putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, platform.getName())
                        .putValue(TrackConfig.TrackMobile.Key.RESULT,
                                TrackConfig.TrackMobile.Value.CANCEL).send();
            }
        });

        return share;
    }

    public static void showShare(Context context, String text, String subText, String link,
            String imageUrl, String platform, boolean silence) {
        // Only showing needs a context; createShare builds the session without one.
        createShare(text, subText, link, imageUrl, platform, silence).show(context);
    }

    /**
     * To show QrCode share
     *
     * @param name user name
     * @param avatarUrl user avatar url
     */
    public static void showQrCodeShare(final Context context, final String name, final String avatarUrl) {
        // Empty strings and a null platform give a session with no text of its own, so the
        // inflated view supplies everything shown.
        OnekeyShare share = createShare("", "", "", "", null, false);
        share.setTheme(OnekeyShareTheme.QRCODE);

        // The layout is inflated without attaching it to a parent and handed to the component
        // together with its container id.
        View shareContentView = LayoutInflater.from(context).inflate(R.layout.share_content_qrcode, null, false);
        share.show(context, new ShareContentComponent(shareContentView, R.id.container, null) {
            @Override
            public void fillContentView(final Context context, View contentView, View layoutView) {
                LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
                // The container is stretched to at least the full screen height.
                container.setMinimumHeight(DisplayUtil.getScreenHeight(context));

                TextView nameView = (TextView) contentView.findViewById(R.id.name);
                // An empty or null name hides the name view instead of showing blank text.
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                } else {
                    nameView.setVisibility(View.GONE);
                }

                ImageView avatarView = (ImageView) contentView.findViewById(R.id.avatar);
                // Glide is not started for an activity that is finishing; the avatar is hidden
                // then, as it is when no URL is given.
                if (!TextUtils.isEmpty(avatarUrl) &&
                        !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    Glide.with(context)
                            .load(avatarUrl)
                            .transform(new CircleCrop(context))
                            .into(avatarView);
                } else {
                    avatarView.setVisibility(View.GONE);
                }

                final ImageView qrView = (ImageView) contentView.findViewById(R.id.qrcode);
                // The QR image URL arrives asynchronously, so each callback rechecks that the
                // context is present and its activity is not finishing before Glide uses it.
                QrCodeApi
                        .getQrImageUrl()
                        .enqueue(new Callback() {
                            @Override
                            public void success(Object result) {
                                // success treats its result as the image URL string.
                                showQrCode((String) result);
                            }

                            @Override
                            public void error(ErrorInfo errorInfo) {
                                if (!(context == null ||
                                        (context instanceof Activity && ((Activity) context).isFinishing()))) {
                                    // On a request error the bundled default QR image is shown
                                    // instead.
                                    Glide.with(context)
                                            .load(Integer.valueOf(R.drawable.default_qrcode_download))
                                            .into(qrView);
                                }
                            }

                            public void showQrCode(String url) {
                                if (!(context == null ||
                                        (context instanceof Activity && ((Activity) context).isFinishing()))) {
                                    // error() swaps in the same default image when the returned
                                    // URL itself fails to load.
                                    Glide.with(context)
                                            .load(url)
                                            .error(R.drawable.default_qrcode_download)
                                            .into(qrView);
                                }
                            }
                        });
            }
        });
    }

    /**
     * To show thanks share
     */
    public static void showThanksShare(Context context, ShareContentComponent component) {
        // Same empty session as the QR variant, but with the THANKS theme and a content component
        // built by the caller.
        OnekeyShare share = createShare("", "", "", "", null, false);
        share.setTheme(OnekeyShareTheme.THANKS);
        share.show(context, component);
    }
}
