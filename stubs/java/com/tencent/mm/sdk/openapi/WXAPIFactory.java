// WeChat SDK stand-in (stubs/): makes the handle on WeChat for an app id. A sign-in stand-in, not
// WeChat: when the WeChat package is installed, a login request is approved at once for this
// device's WeChat account (SharedPreferences "wechat", key "openid", made once) and the answer,
// with a code naming that account, is delivered to the app's <package>.wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    static class Api implements IWXAPI {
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
        public boolean sendReq(BaseReq req) {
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
