/*
 * Wraps a short Toast whose view is a custom layout holding a message and an optional action
 * button. The protected constructor creates the toast, tries to make its window non-focusable,
 * then inflates the layout and sets it as the toast view. The public constructors then fill in the
 * text and the button.
 */
package com.jalsaria.kongkong.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class CustomToast {
	protected Toast toast;
	protected View view;
	
	protected int getLayoutResId() { return R.layout.bx_toast; }

	@SuppressLint("ShowToast")
	protected CustomToast(Context context) {
		// The empty text is never seen, because inflateView replaces the toast's view.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		makeNonFocusable();
		inflateView(context);
	}

	/**
	 * Reaches through reflection into the Toast's internal window parameters. The flags are
	 * assigned, not combined, so any other flags stored there are dropped. Any exception, such as
	 * a field not existing, is printed, and the toast keeps its default window flags.
	 */
	private void makeNonFocusable() {
		try {
			Field tnField = toast.getClass().getDeclaredField("mTN");
			tnField.setAccessible(true);
			Object tnObj = tnField.get(toast);
			Field params = tnObj.getClass().getDeclaredField("mParams");
			params.setAccessible(true);
			WindowManager.LayoutParams mp = (WindowManager.LayoutParams) params
					.get(tnObj);
			mp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void inflateView(Context context) {
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), null);
		toast.setView(view);
	}
	
	public CustomToast(Context context, String message) {
		this(context, message, null, null);
	}
	
	public CustomToast(Context context, String message, String buttonText, View.OnClickListener listener) {
		this(context);
		
		TextView mbMessage = (TextView) view.findViewById(R.id.mbMessage);
		TextView mbButton = (TextView) view.findViewById(R.id.mbButton);
		
		if (!TextUtils.isEmpty(message)) {
			mbMessage.setText(message);
		}
		
		// The button shows only when both a label and a listener are given.
		if (TextUtils.isEmpty(buttonText) || listener == null) {
			mbButton.setVisibility(View.GONE);
		} else {
			mbButton.setVisibility(View.VISIBLE);
			mbButton.setText(buttonText);
			mbButton.setOnClickListener(listener);
		}
	}

	public void show() {
		toast.show();
	}
}
