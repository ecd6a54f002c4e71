// Stand-in for the iFlytek speech SDK (not served by any registry): a plain stand-in recogniser.
// There is no speech service here, so listening never starts and startListening answers an error.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The error code for "no speech service". */
    public static final int ERROR_NO_SERVICE = 21001;

    private final Map<String, String> parameters = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    /**
     * Values are only stored and never read, where iFlytek's recogniser applies them to the next
     * session.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ERROR_NO_SERVICE;
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
    }
}
