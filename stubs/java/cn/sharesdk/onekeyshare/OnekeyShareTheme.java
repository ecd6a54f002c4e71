// ShareSDK stand-in (stubs/): the share pages OnekeyShare can show (see OnekeyShare.show).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, QRCODE, THANKS
}
