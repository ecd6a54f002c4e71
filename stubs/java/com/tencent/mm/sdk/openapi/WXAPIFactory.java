// WeChat SDK stand-in (stubs/): makes the handle on WeChat for an app id. A sign-in stand-in, not
// WeChat: when the WeChat package is installed, a login request is approved at once for this
// device's WeChat account (SharedPreferences "wechat", key "openid", made once) and the answer,
// with a code naming that account, is delivered to the app's <package>.wxapi.WXEntryActivity.
// Pay is a billing stand-in: a PayReq is always answered unpaid (ERR_COMM) to the app's
// <package>.wxapi.WXPayEntryActivity; an order is paid only when the pay server's notification
// reaches the backend (the stub server's WeChat.payNotify, which only a test calls).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, where the WeChat SDK would check the installed WeChat's signature
     * first.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    static class Api implements IWXAPI {
        static final String PREPAY_ID = "wx_prepay_id";
        static final String TYPE = "wx_type", TRANSACTION = "wx_transaction", CODE = "wx_code", STATE = "wx_state";
        final Context context;
        final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public int getWXAppSupportAPI() {
            // This is a fixed level whatever WeChat version is installed, where the SDK reports
            // the level of the installed app.
            return isWXAppInstalled() ? 0x22000001 : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (isWXAppInstalled() && req instanceof PayReq) {
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(TYPE, "pay")
                        .putExtra(TRANSACTION, req.transaction)
                        .putExtra(PREPAY_ID, ((PayReq) req).prepayId));
                return true;
            }
            if (!isWXAppInstalled() || !(req instanceof SendAuth.Req)) {
                return false;
            }
            SharedPreferences account = context.getSharedPreferences("wechat", Context.MODE_PRIVATE);
            String openId = account.getString("openid", null);
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
                account.edit().putString("openid", openId).apply();
            }
            String pkg = context.getPackageName();
            Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, "auth")
                    .putExtra(TRANSACTION, req.transaction)
                    .putExtra(CODE, openId + "." + UUID.randomUUID())
                    .putExtra(STATE, ((SendAuth.Req) req).state);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && "pay".equals(intent.getStringExtra(TYPE))) {
                PayResp resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_COMM;
                resp.errStr = "unpaid";
                resp.transaction = intent.getStringExtra(TRANSACTION);
                resp.prepayId = intent.getStringExtra(PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
            if (intent == null || !"auth".equals(intent.getStringExtra(TYPE))) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
