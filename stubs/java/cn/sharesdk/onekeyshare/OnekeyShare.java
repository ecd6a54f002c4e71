// ShareSDK stand-in (stubs/): a share of a title, text, link and image. show() opens the page
// of its theme (CLASSIC: the dialog-style theme.post.PostListPage; QRCODE and THANKS: their
// PlatformListPage with the given content); the platform chosen there shares it (Platform) and
// reports to the callback, by default this share, which tells the user the result.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.theme.post.PostListPage;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare implements PlatformActionListener, PlatformListFakeActivity.ThemeShareCallback {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private boolean silent;
    private String platform;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private PlatformActionListener callback = this;
    private Context context;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Shares to this platform at once, without a page. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    /** The stand-in's CLASSIC page is the dialog-style one in any mode. */
    public void setDialogMode() {
    }

    /** No platform asks for sign-in here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareFromQQAuthSupport(boolean support) {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        show(context, (ShareContentComponent) null);
    }

    /** Shows the page of the theme, with the content component for QRCODE and THANKS. */
    public void show(Context context, ShareContentComponent component) {
        PlatformListFakeActivity page;
        if (theme == OnekeyShareTheme.QRCODE) {
            cn.sharesdk.onekeyshare.theme.shareqrcode.PlatformListPage qrPage =
                    new cn.sharesdk.onekeyshare.theme.shareqrcode.PlatformListPage();
            qrPage.setShareContentView(component);
            page = qrPage;
        } else if (theme == OnekeyShareTheme.THANKS) {
            cn.sharesdk.onekeyshare.theme.thanks.PlatformListPage thanksPage =
                    new cn.sharesdk.onekeyshare.theme.thanks.PlatformListPage();
            thanksPage.setShareContentView(component);
            page = thanksPage;
        } else {
            page = new PostListPage();
        }
        show(context, page);
    }

    /** Shows this share in the given page (or shares at once to the preset platform). */
    public void show(Context context, PlatformListFakeActivity page) {
        this.context = context;
        if (platform != null) {
            // A preset platform skips every page, the edit page included, and ignores silent. In
            // the public OnekeyShare, a share that is not silent still opens the edit page first.
            HashMap<String, Object> data = new HashMap<String, Object>(params);
            data.put("platform", platform);
            HashMap<Platform, HashMap<String, Object>> request = new HashMap<Platform, HashMap<String, Object>>();
            request.put(ShareSDK.getPlatform(platform), data);
            doShare(request);
            return;
        }
        page.shareParamsMap = params;
        page.silent = silent;
        page.themeShareCallback = this;
        page.show(context);
    }

    @Override
    public void doShare(HashMap<Platform, HashMap<String, Object>> shareRequests) {
        for (Map.Entry<Platform, HashMap<String, Object>> request : shareRequests.entrySet()) {
            request.getKey().setPlatformActionListener(callback);
            request.getKey().share(request.getValue());
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
