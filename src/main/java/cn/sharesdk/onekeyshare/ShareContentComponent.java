/*
 * Abstract base that keeps a content view, a crop resource id and an appended view given at
 * construction and exposes them through getters; subclasses implement fillContentView to fill a
 * view using a context and a wrapper.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

/** 处理分享内容的抽象类 */
public abstract class ShareContentComponent {
	protected View contentView;
	protected int shareCropResId;
	protected View appendView;

	public ShareContentComponent(View contentView, int shareCropResId,
			View appendView) {
		this.contentView = contentView;
		this.shareCropResId = shareCropResId;
		this.appendView = appendView;
	}

	public View getContentView() {
		return this.contentView;
	}

	public int getShareCropResId() {
		return this.shareCropResId;
	}

	public View getAppendView() {
		return this.appendView;
	}

	public abstract void fillContentView(Context context, View view,
			View wrapper);
}
