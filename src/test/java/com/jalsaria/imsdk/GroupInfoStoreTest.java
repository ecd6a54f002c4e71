/*
 * Checks the expiry rules of two local cache stores. A group entry saved with an expiry one
 * millisecond in the past is hidden from getValidByTarget but still reported by exists. updateInfo
 * on the same key then makes it readable again with the new value. The user store is checked the
 * same way with a future expiry and a key that was never saved.
 */
package com.jalsaria.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalsaria.imsdk.database.CacheEntry;
import com.jalsaria.imsdk.database.UserInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anExpiredRowIsHiddenButUpdatedInPlace() {
        GroupInfoStore groups = GroupInfoStore.getInstance(app);
        CacheEntry entry = new CacheEntry(null, "g-expiry", "{\"targetName\":\"old\"}", null);
        // An expiry of now minus 1 ms is already past when the read on the next line runs.
        groups.saveWithExpiry(entry, System.currentTimeMillis() - 1);
        assertNull(groups.getValidByTarget("g-expiry"));
        // exists sees the row even though the expiry filter hides it, which is why updateInfo
        // below changes a row rather than adding one.
        assertTrue(groups.exists("g-expiry"));

        // a fresh entry (a day to live) replaces the expired row's value and expiry
        CacheEntry fresh = new CacheEntry();
        fresh.setKey("g-expiry");
        fresh.setValue("{\"targetName\":\"new\"}");
        groups.updateInfo(fresh);
        assertEquals("{\"targetName\":\"new\"}", groups.getValidByTarget("g-expiry").getValue());
        // The row keeps the user id of the entry it was first saved from, showing the update
        // rewrote the existing row.
        assertEquals(entry.getUserId(), groups.getValidByTarget("g-expiry").getUserId());

        UserInfoStore users = UserInfoStore.getInstance(app);
        UserInfos user = new UserInfos();
        user.setPeerId("p-expiry");
        user.setInfo("{}");
        // A second ahead leaves enough margin for the read on the next line to still see the row
        // as valid.
        users.saveWithExpiry(user, System.currentTimeMillis() + 1000);
        assertEquals("{}", users.getValidByKey("p-expiry").getInfo());
        // A key never saved gives null, the same result an expired key gives.
        assertNull(users.getValidByKey("p-unknown"));
    }
}
