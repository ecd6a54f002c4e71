// ShareSDK stand-in (stubs/): the activity that a share page (PlatformListFakeActivity) runs in.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

public class OnekeyShareActivity extends Activity {
    private static final HashMap<String, PlatformListFakeActivity> PAGES = new HashMap<String, PlatformListFakeActivity>();
    private PlatformListFakeActivity page;

    static void start(Context context, PlatformListFakeActivity page) {
        String key = String.valueOf(System.identityHashCode(page));
        PAGES.put(key, page);
        Intent intent = new Intent(context, OnekeyShareActivity.class).putExtra("page", key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = PAGES.remove(getIntent().getStringExtra("page"));
        if (page == null) {
            finish();
            return;
        }
        page.activity = this;
        page.onCreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page.onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
