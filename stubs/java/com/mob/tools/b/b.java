// MobTools stand-in (stubs/): AES encryption of a text under a 16-character key.
package com.mob.tools.b;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class b {
    public static byte[] a(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }
}
