/*
 * Posts CustomToast creation to the main looper so a toast can be requested from any thread. When
 * an Intent is given, the toast gets an action button that starts it with FLAG_ACTIVITY_NEW_TASK,
 * because the context may not be an Activity.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ToastHelper {
	/**
	 * Bound to the main looper when the class loads, so posting works from any thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(final Context context, final String message) {
		show(context, message, null);
	}
	
	public static void show(final Context context, final String message, final Intent intent) {
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A null context turns the call into a no-op, checked on the main thread when the
				// post runs.
				if (context != null) {
					if (intent != null) {
						View.OnClickListener listener = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						};
						new CustomToast(context, message, "去查看", listener)
								.show();
					} else {
						new CustomToast(context, message).show();
					}
				}
			}
		});
	}
}
