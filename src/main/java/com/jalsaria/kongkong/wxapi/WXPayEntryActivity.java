/*
 * Receives WeChat pay results. The SDK handle parses the intent that started the activity, or a
 * later one delivered to it, and calls onResp, which logs the error code and text and then closes
 * the activity; incoming requests are ignored.
 */
package com.jalsaria.kongkong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.f.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    private IWXAPI api;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	api = WxHelper.createApi(this);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent hands the new result to the SDK rather than the
		// one that first started the activity.
		setIntent(intent);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Logger.logInfo("WXPay " + resp.errCode + " " + resp.errStr);
        finish();
	}
}
