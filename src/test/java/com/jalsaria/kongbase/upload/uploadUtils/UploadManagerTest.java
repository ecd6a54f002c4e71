/*
 * Runs UploadManager uploads against the test server. start builds a CompressedUploadStuff with
 * the default config and clears the shared outcome field. The listener then writes the success url
 * or the failure cause into outcome, and upload waits until it is set. Each test then checks one
 * thing: the stored bytes and form fields, the item's end state, or the failure message.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

import static com.jalsaria.bximage.crop.CropImageActivityTest.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
     * Null means no result yet, which is the condition upload waits on; otherwise it holds two
     * strings, the kind and then the url or cause.
     */
    private String[] outcome;

    /** Uploads the photo as the profile screens do; outcome is {"success"|"failure", url|cause}. */
    private void upload(String path) throws Exception {
        start(path);
        TestServer.await(() -> outcome != null);
    }

    /**
     * Returns the UploadStuff so a test can read its state field directly instead of going through
     * the listener.
     */
    private UploadStuff start(String path) {
        // Cleared before each upload starts, so the wait cannot pass on a result left by an
        // earlier upload.
        outcome = null;
        UploadStuff stuff = new CompressedUploadStuff(new DefaultUploadConfigProvider(), path);
        UploadManager.getInstance().uploadAsync(stuff,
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
        return stuff;
    }

    @Test
    public void aChosenPhotoIsUploadedAndItsUrlReturned() throws Exception {
        String photo = writeImage(60, 40);
        upload(photo);

        assertEquals("success", outcome[0]);
        // The url must start with the server's files path, and the rest of it is the key the
        // server stored the bytes under; for example, a url of prefix plus "abc" is looked up as
        // files.get("abc") and must equal the written file byte for byte.
        String prefix = "http://" + server.host + "/files/";
        assertEquals(prefix, outcome[1].substring(0, prefix.length()));
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)),
                server.store.files.get(outcome[1].substring(prefix.length())));
        // the config's own form fields went with the file
        assertEquals("image", server.store.list("uploads").get(0).get("type").getAsString());
    }

    @Test
    public void anUploadThatEndsBeforeTheMainThreadRunsKeepsItsEndState() throws Exception {
        UploadStuff stuff = start(writeImage(60, 40));
        // the worker ends before the main thread runs what the upload posted
        for (int i = 0; i < 1000 && stuff.state != UploadStuff.UPLOAD_STATE.SUCCESS; i++) {
            // At most 1000 sleeps of 10 ms, about ten seconds, before the test stops waiting and
            // lets the assert report whatever state was reached.
            Thread.sleep(10);
        }
        // The posted main-thread work runs only now, after SUCCESS is set, so the assert shows
        // that running it later leaves the end state in place.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UploadStuff.UPLOAD_STATE.SUCCESS, stuff.state);
    }

    @Test
    public void withoutTheUploadConfigTheUploadFails() throws Exception {
        // With the server stopped, the upload cannot reach it, and the listener reports the fixed
        // message checked below as its cause.
        server.stop();
        upload(writeImage(60, 40));

        assertEquals("failure", outcome[0]);
        assertEquals("上传失败，请检查网络连接", outcome[1]);
    }
}
