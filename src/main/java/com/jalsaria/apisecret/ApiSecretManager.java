package com.jalsaria.apisecret;

/**
 * Get API secret from native layer.
 *
 */
public class ApiSecretManager {

    static {
        // Loaded on first use of this class; bxEncode cannot run without it.
        System.loadLibrary("Secret");
    }

    public static native String bxEncode(byte[] raw, String key);
}
