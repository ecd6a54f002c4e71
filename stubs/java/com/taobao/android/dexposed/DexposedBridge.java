// Stand-in for the taobao dexposed SDK (a Dalvik method-hooking engine; not served by any registry):
// a plain stand-in. No runtime here can hook methods, so canDexposed answers false and no patch loads.
package com.taobao.android.dexposed;

import android.content.Context;

public class DexposedBridge {
    public static boolean canDexposed(Context context) {
        return false;
    }
}
