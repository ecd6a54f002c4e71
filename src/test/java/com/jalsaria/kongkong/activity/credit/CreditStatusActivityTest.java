/*
 * Takes a deposit through its states on the credit status screen as user 1. It starts unpaid; a
 * pay attempt is reported unfinished; the next attempt succeeds once the store's billing object is
 * marked paid. A redeem confirmed through an alert returns the screen to unpaid. One action button
 * drives every step, and user 1's vouch flag follows the state.
 */
package com.jalsaria.kongkong.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.MyApplicationsActivityTest;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditStatusActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void theDepositStaysUnpaidUntilPaidThenIsRedeemed() throws Exception {
        CreditStatusActivity screen = Robolectric.buildActivity(CreditStatusActivity.class).setup().get();
        TestServer.await(() -> MyApplicationsActivityTest.shows(screen.findViewById(R.id.fragment_container), "您还没有缴纳保证金"));

        screen.findViewById(R.id.credit_status_action).performClick();
        // the billing stand-in answers unpaid
        TestServer.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Marking the shared billing object paid makes the next attempt succeed, with no restart
        // needed.
        server.store.object("billing").addProperty("paid", true);
        screen.findViewById(R.id.credit_status_action).performClick();
        TestServer.await(() -> MyApplicationsActivityTest.shows(screen.findViewById(R.id.fragment_container), "您已缴纳保证金"));
        assertEquals(true, server.store.find("users", "1").get("vouch").getAsBoolean());

        screen.findViewById(R.id.credit_status_action).performClick();
        // Idles the main looper so the alert posted by the click is showing before its button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> MyApplicationsActivityTest.shows(screen.findViewById(R.id.fragment_container), "您还没有缴纳保证金"));
        assertFalse(server.store.find("users", "1").get("vouch").getAsBoolean());
    }
}
