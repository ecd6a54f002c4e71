// ShareSDK stand-in (stubs/): the platforms a share can go to (those of the app's share grid).
package cn.sharesdk.framework;

public class ShareSDK {
    private static final Platform[] PLATFORMS = {new Platform("Wechat"), new Platform("WechatMoments"),
            new Platform("QZone"), new Platform("QQ"), new Platform("SinaWeibo")};

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }

    /** The platform of this name, or null. */
    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
