// ShareSDK stand-in (stubs/): a share page that a tap on its grid's items reaches.
package cn.sharesdk.onekeyshare.theme;

import android.view.View;

import java.util.ArrayList;

public interface ShareActionInterface {
    void onPlatformIconClick(View view, ArrayList<Object> items);
}
