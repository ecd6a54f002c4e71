/*
 * Public entry point for WeChat login; WxHelper.login does the work and reports through
 * LoginCallback.
 */
package com.jalsaria.kongkong.wxapi;

import android.content.Context;

public class WxLogin {
	
	public interface LoginCallback {
		
		void onSuccess(String code);

		void onError(String message);
	}
	
	public static void login(Context context, LoginCallback callback) {
		WxHelper.login(context, callback);
	}
}
