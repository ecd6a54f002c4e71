/*
 * Shows guide views over the whole screen in a focusable, full-size PopupWindow. A tap anywhere on
 * it or a menu-key press closes it. Callers add guides with addGuide, each placed by an x,y offset
 * inside a RelativeLayout root. They then call show, which anchors the popup to the first target
 * passed to addGuide.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GuideOverlay {
	private RelativeLayout rootLayout;
	private ArrayList<View> guideViews;
	private ArrayList<View> targetViews;
	private PopupWindow popupWindow;
	private Context context;

	public GuideOverlay(Context context) {
		this.context = context;
		this.rootLayout = (RelativeLayout) View.inflate(context, R.layout.layer_guide, null);
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Focus lets the root receive key events, which the key listener below needs.
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.setFocusable(true);
		rootLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the first down event of a menu press closes the overlay. Repeats and up
				// events return false and pass through.
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		// The last argument makes the popup focusable so it takes key input away from the window
		// below.
		this.popupWindow = new PopupWindow(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(0);
		this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.guideViews = new ArrayList<View>();
		this.targetViews = new ArrayList<View>();
	}

	public void addGuide(View target, View guide, int[] offset) {
		this.guideViews.add(target);
		this.targetViews.add(guide);
		this.rootLayout.addView(guide);

		// offset[0] and offset[1] are pixel positions inside the root. An array shorter than two
		// throws.
		guide.setX(offset[0]);
		guide.setY(offset[1]);
	}

	/**
	 * The checks below skip showing when there is no context, or when an Activity is finishing or,
	 * on API 17 and later, destroyed. A popup cannot be attached to such an Activity's window.
	 */
	public void show() {
		if (this.context == null)
			return;

		if (this.context instanceof Activity && ((Activity) this.context).isFinishing())
			return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& this.context instanceof Activity && ((Activity) this.context).isDestroyed())
			return;

		// Nothing is shown until at least one guide has been added.
		if (this.guideViews == null || this.guideViews.isEmpty())
			return;

		View anchor = this.guideViews.get(0);
		// The anchor only supplies a window token. With NO_GRAVITY and 0,0 the full-screen popup
		// sits at the top-left.
		this.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismiss() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}
}
