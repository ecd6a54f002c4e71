// Stand-in for the taobao hot-patch loader (PatchMain; not served by any registry): a plain stand-in.
// There is no patch engine here, so a load never succeeds and the app runs unpatched.
package com.taobao.patch;

import android.content.Context;

import java.util.HashMap;

public class PatchMain {
    /**
     * The patch path and the content map are ignored.
     */
    public static PatchResult load(Context context, String apkPath, HashMap<String, Object> contentMap) {
        return new PatchResult(false);
    }
}
