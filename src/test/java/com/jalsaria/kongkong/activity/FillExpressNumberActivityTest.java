/*
 * Fills in the express number for a chosen application end to end. The company comes from a picker
 * result handed back by hand. The number comes from the scanner activity, fed synthetic camera
 * frames: zxing encodes the text and Robolectric's camera shadow delivers the frame. Submission is
 * checked in the stub server's store and then on the view-express fragment.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.qrcode.scan.ScanActivity;
import com.jalsaria.kongkong.fragment.ViewExpressFragment;
import com.jalsaria.stubserver.TestServer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FillExpressNumberActivityTest {
    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /** The camera's preview frame (NV21) of a QR code holding text. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The matrix is encoded at the preview's exact size, so each pixel maps to one luma byte
        // below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 is a full-size luma plane followed by interleaved chroma at half size,
        // width*height*3/2 bytes in all; for example, 640x480 gives 307200 + 153600 = 460800
        // bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the chroma part stays colourless once the luma is written.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the luma plane is written: 0 for set modules and 255 otherwise. The value
                // is cast to byte, so 255 is stored as -1.
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** Scans a blank frame (nothing found: the scanner waits for the next) and then a QR code. */
    static Intent scan(Intent request, String text) throws Exception {
        // The scanner is built from the fill screen's own request, so it sees the same extras.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request).setup().get();
        ShadowSurfaceView surface = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view));
        // Fires surfaceCreated by hand on every registered callback, since the fake holder does
        // not call them itself; the camera field is read only after this.
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getFakeSurfaceHolder());
        }
        // The private camera field is read by reflection, and its preview size sets the size of
        // both frames.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The sleep gives any background decoding time to reject the blank frame, and idling runs
        // what it posted, so the check below sees the settled state.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
        TestServer.await(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        return shadowOf(scan).getResultIntent();
    }

    @Test
    public void aScannedExpressNumberIsSavedAndShownOnTheGift() throws Exception {
        Application application = GsonHelper.getGson().fromJson(
                "{\"id\":\"a1\",\"address\":{\"name\":\"小红\",\"mobile\":\"13800000002\",\"detail\":\"人民路1号\"}}", Application.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FillExpressNumberActivity.class)
                .putExtra("application", application).putExtra("ad_id", "g1");
        FillExpressNumberActivity fill = Robolectric.buildActivity(FillExpressNumberActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(fill);
        assertEquals("小红", ((TextView) fill.findViewById(R.id.name)).getText().toString());

        fill.findViewById(R.id.companyLayout).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActionActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result is delivered by hand, with the code and name as extras.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("company_code", "yt").putExtra("company_name", "圆通速递"));

        fill.findViewById(R.id.scanImageView).performClick();
        Intent scanRequest = shadow.getNextStartedActivityForResult().intent;
        // The scanner's result intent is handed back as the result of the scan request.
        shadow.receiveResult(scanRequest, Activity.RESULT_OK, scan(scanRequest, "YT8806601234"));
        assertEquals("YT8806601234", ((EditText) fill.findViewById(R.id.expressCodeEditText)).getText().toString());

        fill.findViewById(R.id.submitButton).performClick();
        TestServer.await(fill::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The store is read under its lock, since the stub server may write to it from another
        // thread.
        synchronized (server.store) {
            JsonObject express = server.store.find("gifts", "g1").getAsJsonObject("chosenApplication").getAsJsonObject("expressInfo");
            assertEquals("YT8806601234", express.get("expressCode").getAsString());
        }

        Bundle args = new Bundle();
        // adId names the gift whose express info the fragment shows.
        args.putString("adId", "g1");
        ActionActivity view = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(fill, ViewExpressFragment.class, args)).setup().get();
        // The fragment's text is polled because it arrives after a server round trip; the company
        // line is checked once the code line has shown.
        TestServer.await(() -> "运单编号：YT8806601234".equals(((TextView) view.findViewById(R.id.express_code)).getText().toString()));
        assertEquals("快递公司：圆通速递", ((TextView) view.findViewById(R.id.express_company)).getText().toString());
    }
}
