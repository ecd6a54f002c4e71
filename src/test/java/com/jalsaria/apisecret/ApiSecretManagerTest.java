/*
 * Checks that ApiSecretManager.bxEncode equals the lowercase hex HMAC-SHA256 of the raw bytes
 * keyed with the nonce, computed here separately with javax.crypto. It also checks that changing
 * either the bytes or the nonce changes the result.
 */
package com.jalsaria.apisecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalsaria.kongkong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ApiSecretManagerTest {

    private static String hmac(byte[] raw, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        // %02x gives every byte two lowercase hex digits, so a 32-byte digest becomes 64
        // characters, and a Byte of -1 prints as ff rather than with a sign.
        for (byte b : mac.doFinal(raw)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Test
    public void signatureIsAKeyedDigestOfTheBytes() throws Exception {
        // the app's linked resources are loaded beside the native library
        assertEquals("乐空空", RuntimeEnvironment.getApplication().getString(R.string.app_name));

        byte[] raw = "udid-token/api/Mobile.config/".getBytes(StandardCharsets.UTF_8);
        String hash = ApiSecretManager.bxEncode(raw, "nonce-1");
        assertEquals(hmac(raw, "nonce-1"), hash);
        assertNotEquals(hash, ApiSecretManager.bxEncode("udid-token/api/Mobile.splash/".getBytes(StandardCharsets.UTF_8), "nonce-1"));
        assertNotEquals(hash, ApiSecretManager.bxEncode(raw, "nonce-2"));
    }
}
