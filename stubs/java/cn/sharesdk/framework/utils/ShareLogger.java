// ShareSDK stand-in (stubs/): the SDK's logger, over android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class ShareLogger {
    private static final ShareLogger INSTANCE = new ShareLogger();

    public static ShareLogger getInstance() {
        return INSTANCE;
    }

    public void w(Throwable t) {
        Log.w("ShareSDK", t);
    }
}
