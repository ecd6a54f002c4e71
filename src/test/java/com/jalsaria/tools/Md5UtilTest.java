/*
 * Checks LocalStorage.writeFile as a digest check on an existing file. Five known bytes are
 * written to a temporary file. It expects true for the file's digest written in upper case, false
 * for a digest that differs in its last digit, and false for a path that does not exist.
 */
package com.jalsaria.tools;

import static org.junit.Assert.assertEquals;

import com.base.tools.LocalStorage;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class Md5UtilTest {

    @Test
    public void md5CheckAcceptsOnlyTheFilesOwnDigest() throws Exception {
        File file = File.createTempFile("patch", ".apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello".getBytes("UTF-8"));
        out.close();
        // Acceptance of the upper-case form shows that the comparison ignores the case of the hex
        // digits.
        assertEquals(true, LocalStorage.writeFile(file, "5D41402ABC4B2A76B9719D911017C592"));
        assertEquals(false, LocalStorage.writeFile(file, "5d41402abc4b2a76b9719d911017c593"));
        assertEquals(false, LocalStorage.writeFile(new File(file.getPath() + ".missing"), "5d41402abc4b2a76b9719d911017c592"));
    }
}
