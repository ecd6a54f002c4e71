/*
 * Uploads a generated 60x40 image through UploadManager with the default config provider and waits
 * for the listener's result. The success test checks that the URL points under the stub server's
 * /files/ and that the stored bytes equal the file on disk. It also checks the upload record
 * carries the config's type field. The failure test stops the server first and expects the
 * network-failure text.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

import static com.jalsaria.bximage.crop.CropImageActivityTest.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    @Rule
    public final TestServer server = new TestServer(null);

    /**
     * Two strings, {"success" or "failure", url or cause}; null until the listener answers.
     */
    private String[] outcome;

    /** Uploads the photo as the profile screens do; outcome is {"success"|"failure", url|cause}. */
    private void upload(String path) throws Exception {
        // Reset so the wait below ends on this upload's result, not on one left from an earlier
        // call.
        outcome = null;
        UploadManager.getInstance().uploadAsync(new CompressedUploadStuff(new DefaultUploadConfigProvider(), path),
                new UploadListener() {
                    public void onPrepared() {
                    }

                    public void onUploading() {
                    }

                    public void onSuccess(String res) {
                        outcome = new String[] {"success", res};
                    }

                    public void onFailure(String cause) {
                        outcome = new String[] {"failure", cause};
                    }
                });
        // Only onSuccess and onFailure set outcome, so the wait ends on either but not on the
        // prepared or uploading steps.
        TestServer.await(() -> outcome != null);
    }

    @Test
    public void aChosenPhotoIsUploadedAndItsUrlReturned() throws Exception {
        String photo = writeImage(60, 40);
        upload(photo);

        assertEquals("success", outcome[0]);
        String prefix = "http://" + server.host + "/files/";
        // The returned URL must start with the stub server's /files/ prefix.
        assertEquals(prefix, outcome[1].substring(0, prefix.length()));
        // The stored file is keyed by the URL's tail after /files/; equal bytes show the photo
        // arrived unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)),
                server.store.files.get(outcome[1].substring(prefix.length())));
        // the config's own form fields went with the file
        assertEquals("image", server.store.list("uploads").get(0).get("type").getAsString());
    }

    @Test
    public void withoutTheUploadConfigTheUploadFails() throws Exception {
        // With the server stopped, the upload has no config to get, so it must end in onFailure.
        server.stop();
        upload(writeImage(60, 40));

        assertEquals("failure", outcome[0]);
        // The failure cause is the network-check text, not an exception message.
        assertEquals("上传失败，请检查网络连接", outcome[1]);
    }
}
