/*
 * Shows a share built by ShareHelper.createShare in a PostListPage, with a tip title and text
 * above it. Both public overloads lead to the private show. The first keeps the caller's silence
 * flag and passes empty tip strings; the second forces silence off and passes the given tip. A
 * non-null listener replaces the callback the share already carries, and null leaves that callback
 * in place.
 */
package com.jalsaria.share;

import android.app.Activity;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.theme.post.PostListPage;

/**
 * Share dialog: the share of ShareHelper in the dialog-style page, with an optional tip (a title
 * and a text, e.g. "申请成功") above the platforms. A listener given here receives the share's
 * result in place of ShareHelper's default callback.
 */
public class ShareDialog {

    public static void show(Activity activity, String text, String subText, String link, String imageUrl,
                            String platform, boolean silence, PlatformActionListener listener) {
        show(ShareHelper.createShare(text, subText, link, imageUrl, platform, silence), activity, "", "", listener);
    }

    public static void show(Activity activity, String text, String subText, String link, String imageUrl,
                            String platform, String tipTitle, String tipContent, PlatformActionListener listener) {
        show(ShareHelper.createShare(text, subText, link, imageUrl, platform, false), activity, tipTitle, tipContent, listener);
    }

    private static void show(OnekeyShare share, Activity activity, String tipTitle, String tipContent,
                             PlatformActionListener listener) {
        if (listener != null) {
            share.setCallback(listener);
        }
        // The page carries the tip. The first overload passes empty strings for both title and
        // content.
        PostListPage page = new PostListPage();
        page.setTitle(tipTitle);
        page.setContent(tipContent);
        share.show(activity, page);
    }
}
