/*
 * Two unrelated helpers: an MD5 check of a file against an expected hex string, and a length count
 * that weighs non-ASCII characters double.
 */
package com.jalsaria.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * True when the file exists and its MD5, as hex, equals md5 (letter case aside).
     */
    public static boolean verifyMd5(String md5, File file) {
        if (md5 == null || file == null || !file.isFile()) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // The file is read in 8 KB blocks, so memory use does not grow with its size.
                while ((read = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            // %032x pads leading zeros, so a digest whose first byte is below 0x10 still gives 32
            // characters. The expected value is trimmed before comparing.
            return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The length in half-width units: an ASCII character counts one, any other character two.
     */
    public static int getHalfWidthLength(CharSequence s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts UTF-16 units: "ab中" is 1 + 1 + 2 = 4, and a character outside the BMP, stored
            // as two surrogates, counts 4.
            length += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
