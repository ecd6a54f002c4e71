/*
 * Pays a shipping fee through WeChat for application a9, which is in status 5 with a fee of 1250,
 * as user 1. Resuming after an unpaid attempt keeps the fee due. Once the server is told the
 * prepay order was paid, the next resume finishes with RESULT_OK and status 10, and the account
 * log shows the charge. Every store access is synchronized because the server also reads and
 * writes it while answering requests.
 */
package com.jalsaria.kongkong.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.base.tools.GsonHelper;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.PersonalAccountActivity;
import com.jalsaria.kongkong.wxapi.WXPayEntryActivity;
import com.jalsaria.stubserver.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PayShippingFeeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Before
    public void setUp() throws Exception {
        // Installs a package under WeChat's package name, so the app finds WeChat present and
        // takes the WeChat path.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * Reads the live stored record under the store's lock, so each assertion sees the server's
     * latest write.
     */
    private JsonObject application() {
        synchronized (server.store) {
            return server.store.find("applications", "a9");
        }
    }

    @Test
    public void anUnpaidWeChatPaymentLeavesTheFeeDueUntilWeChatNotifiesThePaymentWhichTheAccountLogShows() throws Exception {
        String json = "{\"id\":\"a9\",\"adId\":\"g1\",\"applicantId\":\"1\",\"status\":5,\"shippingFee\":1250,"
                + "\"ad\":{\"id\":\"g1\",\"title\":\"一本书\",\"content\":\"九成新\"}}";
        synchronized (server.store) {
            server.store.list("applications").add(JsonParser.parseString(json).getAsJsonObject());
        }
        ActivityController<PayShippingFeeActivity> controller = Robolectric.buildActivity(PayShippingFeeActivity.class,
                PayShippingFeeActivity.createIntent(app, GsonHelper.getGson().fromJson(json, com.jalsaria.kongbase.data.Application.class))).setup();
        PayShippingFeeActivity activity = controller.get();
        TextView fee = (TextView) activity.findViewById(R.id.shipping_fee);
        // The fee is kept in fen: 1250 shows as 12.50元.
        TestServer.await(() -> "12.50元".equals(fee.getText().toString()));

        activity.findViewById(R.id.button_commit).performClick();
        // The pay request is started on the application context, so it is read from the
        // application's shadow rather than the activity's.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The payment entry activity finishes as soon as it is built from that intent.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());

        // A pause and resume brings the screen back to the foreground. The payment is still
        // unpaid, so the screen stays open and the status stays at 5.
        controller.pause().resume();
        TestServer.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(5, application().get("status").getAsInt());

        String prepayId;
        synchronized (server.store) {
            // The prepay id comes from the order the server created for this payment.
            prepayId = server.store.list("payOrders").get(0).get("prepayId").getAsString();
        }
        // Calls the server's notify endpoint directly, so that order is marked paid.
        new URL("http://" + server.host + "/api/WeChat.payNotify/?prepayId=" + prepayId).openStream().close();
        controller.pause().resume();
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10, application().get("status").getAsInt());

        PersonalAccountActivity account = Robolectric.buildActivity(PersonalAccountActivity.class).setup().get();
        RecyclerView log = (RecyclerView) account.findViewById(R.id.lkk_personal_account_recycleview);
        // The log holds exactly one trade, the shipping payment.
        TestServer.await(() -> log.getAdapter().getItemCount() == 1);
        log.measure(0, 0);
        log.layout(0, 0, 480, 800);
        // The 1250 fen charge shows as -12.50.
        assertEquals("-12.50", ((TextView) log.getChildAt(0).findViewById(R.id.trade_amount)).getText().toString());
        assertEquals("支付运费", ((TextView) log.getChildAt(0).findViewById(R.id.trade_title)).getText().toString());
    }
}
