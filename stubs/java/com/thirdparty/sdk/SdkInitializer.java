// Stand-in for the placeholder third-party SDK that EntryApplication initialises last (no such SDK
// exists to be had): a plain stand-in; there is nothing to set up.
package com.thirdparty.sdk;

import android.content.Context;

public class SdkInitializer {
    public static void init(Context context) {
    }
}
