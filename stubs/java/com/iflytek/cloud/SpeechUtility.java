// Stand-in for the iFlytek speech SDK (not served by any registry): a plain stand-in for the speech
// service set-up; there is no speech service here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
