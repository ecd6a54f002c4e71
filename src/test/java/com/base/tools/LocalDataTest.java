/*
 * Checks GeneralTypeData under one key. A value saved with a lifetime loads while it is fresh.
 * Once expired, load() returns null but load(true) still returns it. The no-argument save() keeps
 * a value without expiry.
 */
package com.base.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void dataPastItsLifeLoadsOnlyWhenExpiryIsIgnored() {
        new GeneralTypeData<>("kept", "test_push").save(3600);
        assertEquals("kept", new GeneralTypeData<String>(null, "test_push").load());

        // A lifetime of 0 has already run out by the time load is called.
        new GeneralTypeData<>("old", "test_push").save(0);
        assertNull(new GeneralTypeData<String>(null, "test_push").load());
        assertEquals("old", new GeneralTypeData<String>(null, "test_push").load(true));

        new GeneralTypeData<>("forever", "test_push").save();
        assertEquals("forever", new GeneralTypeData<String>(null, "test_push").load());
    }
}
