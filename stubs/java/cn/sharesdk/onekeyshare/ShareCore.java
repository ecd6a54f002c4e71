// ShareSDK stand-in (stubs/): which platforms share straight away (through their app) rather
// than through the edit page (Sina Weibo).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public class ShareCore {
    public static boolean isDirectShare(Platform platform) {
        return !"SinaWeibo".equals(platform.getName());
    }
}
