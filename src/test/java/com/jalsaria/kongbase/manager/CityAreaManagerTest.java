/*
 * Looks up region codes by province, city and district names in CityAreaManager's area data, and
 * checks a district's parent links. A name path that doesn't fit the tree, such as a city under
 * the wrong province, gives an empty string rather than null.
 */
package com.jalsaria.kongbase.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityAreaManagerTest {

    @Test
    public void regionsAreFoundByProvinceCityAndDistrictNames() {
        Context context = RuntimeEnvironment.getApplication();
        CityAreaManager manager = CityAreaManager.getInstance(context);

        assertEquals("330106", CityAreaManager.findAreaIdByNames3("浙江省", "杭州市", "西湖区"));
        assertEquals("440300", CityAreaManager.findAreaIdByNames2("广东省", "深圳市"));
        // A city is searched for only under the given province: Shenzhen under Zhejiang finds
        // nothing.
        assertEquals("", CityAreaManager.findAreaIdByNames3("浙江省", "深圳市", "南山区"));
        assertEquals("", CityAreaManager.findAreaIdByNames2("北京市", "杭州市"));
        // the tree is linked upwards: a district knows its city and province
        assertEquals("深圳市", manager.findArea("440305").getParent().getName());
        assertEquals("广东省", manager.findArea("440305").getParent().getParent().getName());
    }
}
