// Stand-in for the Baidu map SDK: a marker to add, at a point with an icon (a dot without one).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    void addTo(BaiduMap map) {
        map.markers.add(new Marker(position, icon));
    }
}
