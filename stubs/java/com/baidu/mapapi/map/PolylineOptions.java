// Stand-in for the Baidu map SDK: a line through points, to add to the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    void addTo(BaiduMap map) {
        map.lines.add(points);
    }
}
