/*
 * Matches a location fix against the city tree through CityAreaManager and fills PostActivity's
 * region at most once; its static helpers are shared with LocationCallback2.
 */
package com.jalsaria.kongkong.activity;

import android.text.TextUtils;

import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;

/**
 * Fills the post's region from the location fix while none is chosen: the district of the fix,
 * else its city.
 */
class LocationCallback implements LocationListener2 {
    private final PostActivity activity;

    LocationCallback(PostActivity activity) {
        this.activity = activity;
    }

    /**
     * The region id of the fix's district, else of its city; "" when the tree has neither.
     */
    static String regionIdOf(BxLocation location) {
        // The three-level lookup is tried first, so a district match wins over the city match.
        String id = CityAreaManager.findAreaIdByNames3(location.getProvince(), location.getCity(), location.getDistrict());
        return TextUtils.isEmpty(id) ? CityAreaManager.findAreaIdByNames2(location.getProvince(), location.getCity()) : id;
    }

    /**
     * When the id equals the city-level id, the name is province plus city; otherwise the district
     * is added. An id from the district lookup gives province, city and district.
     */
    static String regionNameOf(BxLocation location, String id) {
        String name = location.getProvince() + location.getCity();
        return id.equals(CityAreaManager.findAreaIdByNames2(location.getProvince(), location.getCity())) ? name : name + location.getDistrict();
    }

    @Override
    public void onLocation(BxLocation location) {
        // A fix is ignored when it is missing, when the screen is closing or when a region is
        // already set, so a region already set is never overwritten here.
        if (location == null || activity.isFinishing() || !TextUtils.isEmpty(activity.regionId)) {
            return;
        }
        String id = regionIdOf(location);
        // When no id matches, nothing changes, and a later fix can still fill the region.
        if (!TextUtils.isEmpty(id)) {
            activity.regionId = id;
            activity.regionName = regionNameOf(location, id);
            TextViewUtil.setText(activity.areaTextView, activity.regionName);
        }
    }
}
