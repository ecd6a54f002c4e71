// ShareSDK stand-in (stubs/): the grid of the dialog-style share page (theme.post.PostListPage).
package cn.sharesdk.onekeyshare.theme.classic;

import android.content.Context;

public class PostPlatformGridView extends PlatformGridView {
    public PostPlatformGridView(Context context) {
        super(context);
    }
}
