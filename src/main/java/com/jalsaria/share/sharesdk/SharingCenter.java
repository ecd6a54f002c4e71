/*
 * Holds static sharing state for the share UI: the source tag written by ShareBottomGrid, a
 * default WeChat scene, one shared ShareObject and the most recent callback. Each share2 method
 * leaves shareCallBack set to the callback it was given, and isWeixinInstalled defers to
 * WeixinShareManager.
 */
package com.jalsaria.share.sharesdk;

import android.content.Context;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.share.data.ShareObject;

/**
 * Class for handling share request
 */
public class SharingCenter {

	public static String shareFrom = null;
	public static String shareWeixinScene = "timeline";
	/**
	 * Final and shared by every caller; the convert methods all return this same instance.
	 */
	public static final ShareObject shareObject = new ShareObject();
	public static class WebObject {
		public String title;
		public String description;
		public String iconUrl;
		public String url;
	}

	/**
	 * Package-private and overwritten by every share call, so only the latest caller's callback is
	 * kept.
	 */
	static ShareCallBack shareCallBack;

	public static interface ShareCallBack {
		public void onShareSuccess();
		public void onShareFail();
	}


    public static ShareObject convertWebToShareObject(WebObject webContent) {
        return shareObject;
    }

	public static ShareObject convertScreenShotToShareObject(String desc) {
		return shareObject;
	}

	public static ShareObject convertScreenShotToShareObjectWithTitle(String filePath, String title) {
		return shareObject;
	}

	public static boolean isWeixinInstalled(Context ctx) {
		return WeixinShareManager.isWXInstalled(ctx);
	}

	public static void share2Weixin(BaseActivity activity, ShareObject sharingItem, boolean isFriendCircle, ShareCallBack callBack) {
		release();
		SharingCenter.shareCallBack = callBack;
	}

	public static void share2QQ(BaseActivity activity, ShareObject sharingItem, ShareCallBack callBack) {
		// Delegates with isFriend true, the same flag that the grid's second QQ entry passes.
		share2QQ(activity, sharingItem, true, callBack);
		SharingCenter.shareCallBack = callBack;
	}

	public static void share2QQ(BaseActivity activity, ShareObject sharingObject, boolean isFriend, ShareCallBack callBack) {
		release();
		SharingCenter.shareCallBack = callBack;
	}

	public static void share2Weibo(final BaseActivity activity, final ShareObject sharingObject,
								   ShareCallBack callBack) {
		release();
		SharingCenter.shareCallBack = callBack;
	}

	public static void release() {

	}

    private static void registerReceiver() {

	}
}
