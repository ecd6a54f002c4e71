/*
 * Shows a toast when a share finishes or fails.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.widgets.ToastHelper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class ShareDialogListener implements PlatformActionListener {
    private final ViewAdActivity activity;

    ShareDialogListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ToastHelper.show(activity, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        ToastHelper.show(activity, "分享失败");
    }

    /**
     * Cancelling shows nothing.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }
}
