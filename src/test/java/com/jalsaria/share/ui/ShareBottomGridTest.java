/*
 * Checks that ShareBottomGrid lists share targets according to installed apps. It expects three
 * items without the "com.tencent.mm" package and five with it, with "微信好友" first. The adapter is
 * read from the grid view inside the popup's content view.
 */
package com.jalsaria.share.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.widget.Adapter;
import android.widget.GridView;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.activity.PushNotifyActivity;
import com.jalsaria.share.R;
import com.jalsaria.share.data.ShareObject;
import com.jalsaria.share.data.SharingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareBottomGridTest {
    /**
     * Reads the adapter of the given instance only, so a new grid must be built after a package is
     * installed to see the change.
     */
    private static Adapter items(ShareBottomGrid grid) {
        return ((GridView) grid.getContentView().findViewById(R.id.grid)).getAdapter();
    }

    @Test
    public void offersWechatOnlyWhenItIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        BaseActivity activity = Robolectric.buildActivity(PushNotifyActivity.class).setup().get();
        assertEquals(3, items(new ShareBottomGrid(activity, new ShareObject(), "test")).getCount());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // After this, the shadow package manager reports the package as installed to any later
        // query in this test.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Adapter withWechat = items(new ShareBottomGrid(activity, new ShareObject(), "test"));
        assertEquals(5, withWechat.getCount());
        assertEquals("微信好友", ((SharingItem) withWechat.getItem(0)).getTitle());
    }
}
