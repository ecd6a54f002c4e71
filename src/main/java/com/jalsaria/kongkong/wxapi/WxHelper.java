/*
 * Runs WeChat login through the SDK and routes the answer back to the caller. login registers a
 * callback under a fresh transaction id and then sends the auth request; dispatchResponse later
 * finds that id, removes it and runs the callback once. appId is set lazily and shared by every
 * handle that createApi makes.
 */
package com.jalsaria.kongkong.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WxHelper {
	
	private static String appId;
	// Callbacks waiting for a WeChat response, keyed by request transaction
	private static Map<String, RespCallback> pendingCallbacks = new HashMap<>();

	public static void init() {
		initAppId(null);
	}

	@Deprecated
	public static void initAppId(Context context) {
		// Sets appId only on the first call; later calls keep it, and the context is not used.
		if (appId == null) {
			appId = "YOUR_WECHAT_APP_ID";
		}
	}
	
	public static IWXAPI createApi(Context context) {
		// the entry activities make their handle without a login having set appId
		init();
		return WXAPIFactory.createWXAPI(context, appId);
	}

	// Fails fast when the app has no entry activity to receive WeChat callbacks
	private static void checkEntryActivity(Context context, String clsName) {
		String name = context.getPackageName() + ".wxapi." + clsName;
		try {
			Class.forName(name);
		} catch (Exception e) {
			throw new RuntimeException(name + " not found！");
		}
	}

	public static void login(final Context ctx, final WxLogin.LoginCallback callback) {
		WxHelper.init();
		checkEntryActivity(ctx, "WXEntryActivity");
		final IWXAPI api = createApi(ctx);
		api.registerApp(appId);
		// Without WeChat installed, the caller gets an error message and no request is registered
		// or sent.
		if (!api.isWXAppInstalled()) {
			if (callback != null) {
				callback.onError("您还未安装微信");
			}
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		// A random UUID makes each transaction unique, so overlapping logins get separate
		// callbacks.
		req.transaction = "login" + java.util.UUID.randomUUID();
		req.scope = "snsapi_userinfo";
		req.state = "norveno";
		// Registered before sendReq so it is in place when the response is dispatched; the entry
		// stays in the map until a response with its transaction arrives.
		pendingCallbacks.put(req.transaction, new RespCallback() {

			@Override
			public void onResult(BaseResp resp) {
				if (callback != null && resp instanceof SendAuth.Resp) {
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					if (authResp.errCode == 0)
						callback.onSuccess(authResp.code);
					else {
						// A non-empty errStr wins; otherwise the message is chosen from errCode.
						String message = resp.errStr;
						if (TextUtils.isEmpty(message)) {
							switch (resp.errCode) {
							case BaseResp.ErrCode.ERR_AUTH_DENIED:
								message = "认证失败";
								break;
							case BaseResp.ErrCode.ERR_USER_CANCEL:
								message = "操作取消";
								break;
							default:
								message = "未知错误";
								break;
							}
						}
						callback.onError(message);
					}
				}
			}
		});
		api.sendReq(req);
	}

	// Hands a WeChat response to the callback registered for its transaction
	static void dispatchResponse(BaseResp resp) {
		if (resp != null) {
			RespCallback callback = pendingCallbacks.get(resp.transaction);
			if (callback != null) {
				// Removing the entry before running the callback means a repeated response for the
				// same transaction is ignored.
				pendingCallbacks.remove(resp.transaction);
				callback.onResult(resp);
			}
		}
	}
	
	private interface RespCallback {
		void onResult(BaseResp resp);
	}
}
