// Stand-in for the taobao hot-patch loader: the result of PatchMain.load.
package com.taobao.patch;

public class PatchResult {
    private final boolean success;

    public PatchResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
