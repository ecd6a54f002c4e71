/*
 * Runs the update check that BxMainActivity starts, against TestServer. The store's release entry
 * gets versionCode 2, so the app offers the update in a LongTextDlg. Confirming off wifi brings a
 * second dialog about mobile data, and confirming that starts DownloadService. Its onHandleIntent
 * is run directly to fetch the apk from the server's files and starts the install only when the
 * download matches its md5. The finally blocks stop the server and reset PushConfig.pushCount.
 */
package com.jalsaria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.dialog.LongTextDlg;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives lower-case hex padded to 32 digits. Signum 1 reads the digest as positive, and %032x
     * keeps the leading zeros that would otherwise be dropped. For example, a digest starting with
     * byte 0x0a prints as "0a…" rather than "a…".
     */
    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkInstalledOnlyWithItsMd5() throws Exception {
        TestServer server = TestServer.start();
        try {
            server.store.object("release").addProperty("versionCode", 2);
            byte[] apk; // a release whose md5 begins with 0
            int n = 0;
            // Tries "APK 0", "APK 1" and so on until the md5 starts with 0, so the check must
            // compare a digest whose leading zero needs padding.
            do {
                apk = ("APK " + n++).getBytes(StandardCharsets.UTF_8);
            } while (!md5(apk).startsWith("0"));
            // The file the server serves for release 2.
            server.store.files.put("kongkong-2.apk", apk);

            Robolectric.buildActivity(BxMainActivity.class).setup();
            TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof LongTextDlg);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // not on wifi: asked before downloading over mobile data
            Dialog mobileData = ShadowDialog.getLatestDialog();
            assertFalse(mobileData instanceof LongTextDlg);
            mobileData.findViewById(R.id.btn_confirm).performClick();
            Intent download;
            // Skips services the app's start began, stopping at the first DownloadService intent.
            do { // after the services the app's start began
                download = shadowOf(app).getNextStartedService();
            } while (!download.getComponent().getClassName().equals(DownloadService.class.getName()));

            // Created and then handled directly, so the download runs on the test thread.
            DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
            service.onHandleIntent(download);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent's data path points at the saved apk file.
            assertTrue(new File(install.getData().getPath()).exists());

            // a download that does not match the md5 is thrown away, not installed
            server.store.files.put("kongkong-2.apk", "broken".getBytes(StandardCharsets.UTF_8));
            service.onHandleIntent(download);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(new File(install.getData().getPath()).exists());
        } finally {
            server.stop();
            PushConfig.pushCount = 0; // as a new process has it, before the home loads the config
        }
    }

    @Test
    public void aForcedUpdateKeepsTheAppOpenUntilItIsDownloaded() throws Exception {
        TestServer server = TestServer.start();
        try {
            server.store.object("release").addProperty("versionCode", 2);
            server.store.object("release").addProperty("force", true);

            BxMainActivity main = Robolectric.buildActivity(BxMainActivity.class).setup().get();
            TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof LongTextDlg);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // not on wifi: the app stays open to ask before downloading over mobile data
            assertFalse(main.isFinishing());
            Dialog mobileData = ShadowDialog.getLatestDialog();
            assertFalse(mobileData instanceof LongTextDlg);
            assertTrue(mobileData.isShowing());
        } finally {
            server.stop();
            PushConfig.pushCount = 0;
        }
    }
}
