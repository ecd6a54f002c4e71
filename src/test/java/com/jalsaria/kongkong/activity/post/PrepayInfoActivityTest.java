/*
 * Covers the giver's shipping prepayment in two screens. The info screen, opened in mode 1 with
 * the chosen application, fills the weight from the gift. Its OK button starts the cost screen for
 * a result, which shows the estimate from the two regions and weight and commits it to the stored
 * chosen application. A second test commits a typed amount with fen.
 */
package com.jalsaria.kongkong.activity.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrepayInfoActivityTest {
    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void theGiverPrepaysTheFeeEstimatedFromBothRegionsAndTheWeight() throws Exception {
        // The giver's last used address supplies the shipper region 330106 and id 7; the 7 is
        // stored as shipperAddressId.
        new LastUsedAddress(GsonHelper.getGson().fromJson(
                "{\"id\":\"7\",\"name\":\"小明\",\"mobile\":\"13800000001\",\"region\":{\"id\":\"330106\"}}", Address.class)).save();
        // The receiver region 440305 comes from the application's address, and the weight 3 from
        // the gift.
        Application chosen = GsonHelper.getGson().fromJson("{\"id\":\"a1\",\"ad\":{\"id\":\"g1\",\"weight\":3},"
                + "\"address\":{\"name\":\"小红\",\"region\":{\"id\":\"440305\"}}}", Application.class);
        PrepayInfoActivity info = Robolectric.buildActivity(PrepayInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrepayInfoActivity.class).putExtra("mode", 1).putExtra("chosen_application", chosen)).setup().get();
        assertEquals("3", ((EditText) info.findViewById(R.id.weight)).getText().toString());

        info.findViewById(R.id.button_ok).performClick();
        TestServer.await(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        PrepayCostActivity cost = Robolectric.buildActivity(PrepayCostActivity.class, next).setup().get();
        // The estimate for these two regions at weight 3 shows as 40元 and is stored as 4000 fen.
        assertEquals("预估运费：40元", ((TextView) cost.findViewById(R.id.prepay_fixed_cost)).getText().toString());

        cost.findViewById(R.id.button_commit).performClick();
        TestServer.await(cost::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cost).getResultCode());
        synchronized (server.store) {
            JsonObject application = server.store.find("gifts", "g1").getAsJsonObject("chosenApplication");
            assertEquals(4000, application.get("shippingFee").getAsInt());
            assertEquals("7", application.get("shipperAddressId").getAsString());
            // Committing sets the chosen application's status to 5, the status the shipping fee
            // payment test starts from.
            assertEquals(5, application.get("status").getAsInt());
        }
    }

    @Test
    public void aTypedCostWithFenIsSentInFullFen() throws Exception {
        Application chosen = GsonHelper.getGson().fromJson("{\"id\":\"a1\",\"ad\":{\"id\":\"g1\"}}", Application.class);
        // Built straight from createIntent, skipping the info screen, so only the conversion of a
        // typed amount is tested.
        PrepayCostActivity cost = Robolectric.buildActivity(PrepayCostActivity.class, PrepayCostActivity.createIntent(
                RuntimeEnvironment.getApplication(), "g1", chosen, 0, 3, "7")).setup().get();
        ((EditText) cost.findViewById(R.id.prepay_cost_input)).setText("19.99");

        cost.findViewById(R.id.button_commit).performClick();
        TestServer.await(cost::isFinishing);
        synchronized (server.store) {
            // 19.99 yuan is stored as the integer 1999 fen.
            assertEquals(1999, server.store.find("gifts", "g1").getAsJsonObject("chosenApplication").get("shippingFee").getAsInt());
        }
    }
}
