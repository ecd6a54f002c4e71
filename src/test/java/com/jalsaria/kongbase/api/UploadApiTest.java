package com.jalsaria.kongbase.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalsaria.kongbase.data.UploadConfig;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UploadApiTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void multipartUploadIsStoredAndItsUrlReturned() throws Exception {
        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, '\r', '\n', 0};
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        UploadConfig config = UploadApi.getUploadConfig().execute2().getBody();
        String url = UploadApi.uploadFile(file.getPath(), config).execute2().getBody();

        String prefix = "http://" + server.host + "/files/";
        assertEquals(prefix, url.substring(0, prefix.length()));
        assertArrayEquals(photo, server.store.files.get(url.substring(prefix.length())));
        // the config's own form fields went with the file
        assertEquals("image", server.store.list("uploads").get(0).get("type").getAsString());
    }
}
