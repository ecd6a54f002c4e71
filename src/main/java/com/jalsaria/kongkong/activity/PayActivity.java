/*
 * Payment screen that registers a WeChat API instance at creation. A button press routed through
 * PayClickListener asks the server for a pre-pay order via "WeChat.prePay", and the response, read
 * as a plain String, goes to PrePayCallback. A user who is not logged in only gets a toast.
 */
package com.jalsaria.kongkong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.wxapi.WxHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class PayActivity extends Activity {
    Button payButton;
    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_demo);

        payButton = (Button) findViewById(R.id.pay);
        payButton.setOnClickListener(new PayClickListener(this));

        wxApi = WxHelper.createApi(this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    final void startPayment() {
        if (UserSession.getInstance().isLoggedIn()) {
            // The button is disabled before the request, so further taps do nothing while the
            // order is fetched; nothing in this class enables it again.
            payButton.setEnabled(false);
            Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();

            requestPrePay();
        } else {
            Toast.makeText(this, "please login!!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestPrePay() {
        // Built with String.class, so the callback receives the raw response text rather than a
        // parsed model.
        GiftApiClient.getClient().
                createRequest("WeChat.prePay").
                <String>build(String.class).
                enqueue(new PrePayCallback(this));
    }
}
