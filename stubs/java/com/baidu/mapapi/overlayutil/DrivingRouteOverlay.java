// Stand-in for the overlay helper that goes with the Baidu map SDK: draws a driving route as a line with
// a marker at each end, and frames it.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        if (route == null) return;
        List<LatLng> points = route.getAllPoints();
        map.addOverlay(new PolylineOptions().points(points));
        map.addOverlay(new MarkerOptions().position(points.get(0)));
        map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)));
    }

    public void zoomToSpan() {
        if (route == null) return;
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng p : route.getAllPoints()) {
            bounds.include(p);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    /** The route's end markers carry no action of their own. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
