/*
 * Shows one target place on a Baidu map with a marker and a tappable info bubble, and also tracks
 * the device's own location. beforeSetContent fills the target fields from intent extras, and
 * afterInit draws the marker and bubble once the layout exists. onResume asks LocationManager2 for
 * a fresh fix and also applies the cached one. Each location goes through updateLocation, which
 * waits for the map-loaded callback before moveToLocation moves the my-location dot and frames the
 * camera. Tapping the bubble opens an external geo: handler or, if there is none, plans a driving
 * route that the RoutePlanSearch listener draws.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;
import com.jalsaria.location.LocationManager2;

public class BaiduMapActivity extends BaseActivity {
    String title;
    String description;
    String address;
    LatLng position;
    View bubbleView;
    MapView mapView;
    /**
     * Stays true until moveToLocation receives a non-null location; while it is true, each call
     * reframes the camera, and after that only the my-location dot moves.
     */
    boolean firstLocate = true;    // 是否是第一次定位
    RoutePlanSearch routeSearch;
    /**
     * Set only inside the map-loaded callback; until then updateLocation registers that callback
     * instead of moving the camera directly.
     */
    boolean mapLoaded;

    public static boolean isInChina(BxLocation location) {
        return location != null && isInChina(location.getLatitude(), location.getLongitude());
    }

    /**
     * A rough bounding box of latitude 3 to 54 and longitude 73 to 136, inclusive at the edges
     * because the negated comparisons let equal values pass; for example (39.9, 116.4) passes,
     * while (51.5, -0.1) fails on longitude.
     */
    public static boolean isInChina(double latitude, double longitude) {
        return !(latitude < 3.0) && !(latitude > 54.0) && !(longitude < 73.0) && !(longitude > 136.0);
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            address = bundle.getString("map.address");
            title = bundle.getString("map.title");
            description = bundle.getString("map.description");
            // A missing coordinate extra reads as 0.0, so a bundle without coordinates still
            // yields position (0, 0); position stays null only when the intent carries no extras
            // at all.
            double latitude = bundle.getDouble("map.latitude");
            double lngitude = bundle.getDouble("map.longitude");
            position = new LatLng(latitude, lngitude);
        }
        // Normalised to empty strings so the bubble TextViews never receive null.
        if (null == description) {
            description = "";
        }
        if (null == address) {
            address = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and released in onDestroy; planDrivingRoute relies on it existing.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // The walking and transit callbacks stay empty because only drivingSearch is ever
                // issued.
                if (drivingRouteResult == null || SearchResult.ERRORNO.NO_ERROR != drivingRouteResult.error) {
                    ToastHelper.show(BaiduMapActivity.this, "抱歉，未找到结果");
                } else {
                    if (mapView != null) {
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapView.getMap());
                        // Registering the overlay as the marker-click listener lets the route's
                        // own markers respond to taps.
                        mapView.getMap().setOnMarkerClickListener(overlay);
                        // Only the first route line of the result is drawn.
                        overlay.setData(drivingRouteResult.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
                }
            }
        });
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        mapView = (MapView) findViewById(R.id.bmapsView);
        // Passing the map as parent with attach set to false only supplies layout params; the view
        // is turned into a bitmap for the InfoWindow rather than added to the hierarchy.
        bubbleView = LayoutInflater.from(this).inflate(R.layout.map_bubble, mapView, false);
        mapView.getMap().setMyLocationEnabled(true);
        setTitle(TextUtils.isEmpty(title) ? "位置" : title);
        // The marker and bubble are shown only when the extras supplied a position.
        if (position != null) {
            ((TextView) bubbleView.findViewById(R.id.map_bubbleTitle)).setText(description);
            ((TextView) bubbleView.findViewById(R.id.map_bubbleText)).setText(address);
            OverlayOptions markerOverlay = new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.red));

            //在地图上添加Marker，并显示
            mapView.getMap().addOverlay(markerOverlay);
            // The negative 35dp y offset lifts the bubble above the marker icon, and clicking the
            // bubble starts navigation to the target.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(bubbleView), position, -DisplayUtil.dpToPx(35), new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    startNavigation(position);
                }
            });

            mapView.getMap().showInfoWindow(infoWindow);
        }
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
        // A fresh fix outside the China box is replaced by null, so the camera falls back to the
        // target; the cached location below is applied without this check.
        LocationManager2.getInstance().requestLocation(new LocationListener2() {
            @Override
            public void onLocation(BxLocation location) {
                if (!isInChina(location)) {
                    location = null;
                }
                updateLocation(location);
            }
        });
        // The cached fix gives an immediate camera position while the new request is still
        // pending.
        BxLocation location = LocationManager2.getInstance().getCachedLocation();
        updateLocation(location);
    }

    public void startNavigation(LatLng position) {
        // Builds a URI such as geo:39.9,116.4; resolveActivity checks that some installed app
        // handles it, because startActivity throws ActivityNotFoundException when none does.
        Intent openMap = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position.latitude + "," + position.longitude));
        if (null != openMap.resolveActivity(getPackageManager())) {
            startActivity(openMap);
        } else {
            planDrivingRoute();
        }
    }

    private void planDrivingRoute() {
        // Only the cached fix serves as the start point; with none, a toast is shown and no search
        // starts. The route arrives asynchronously in the listener set in onCreate.
        BxLocation location = LocationManager2.getInstance().getCachedLocation();
        if(null == location) {
            ToastHelper.show(this, "无法定位，请稍后尝试");
        }else {
            PlanNode starNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            PlanNode endNode = PlanNode.withLocation(position);
            DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(starNode).to(endNode);
            routeSearch.drivingSearch(option);
        }
    }

    /**
     * Declared final so the anonymous map-loaded callback can capture it.
     */
    private void updateLocation(final BxLocation location) {
        if (mapView == null) {
            return;
        }
        if (mapLoaded) {
            moveToLocation(location);
        }else {
            mapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    moveToLocation(location);
                }
            });
        }
    }

    private void moveToLocation(BxLocation bxLocation){
        // There is nothing to show when neither the device fix nor the target is known, or once
        // onDestroy has cleared mapView.
        if ((null == bxLocation && null == position) || mapView == null) {
            return;
        }

        // The dot is updated on every non-null fix, including fixes after the first framing.
        if (null != bxLocation) {
            MyLocationData myLocationData = new MyLocationData.Builder().accuracy(bxLocation.getAccuracy())
                    .latitude(bxLocation.getLatitude())
                    .longitude(bxLocation.getLongitude()).build();
            mapView.getMap().setMyLocationData(myLocationData);
        }
        if (!firstLocate) {
            return;
        }
        // A null location frames the target but leaves firstLocate true, so a later real fix can
        // still frame both points.
        if (null != bxLocation) {
            firstLocate = false;
        }
        if (null == bxLocation) {
            // Zoom level 15 is used whenever a single point is centred.
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, 15));
        } else if (null == position) {
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(bxLocation.getLatitude(), bxLocation.getLongitude()), 15));
        } else {
            // The bounds are widened by half the offset on each side. For example, with the device
            // at (30, 120) and the target at (29, 119), the span is (1, 1), the corners become
            // (30.5, 120.5) and (28.5, 118.5), and the box is twice the pair's extent, centred on
            // their midpoint.
            double latSpan = bxLocation.getLatitude() - position.latitude;
            double lngSpan = bxLocation.getLongitude() - position.longitude;
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(bxLocation.getLatitude() + latSpan / 2, bxLocation.getLongitude() + lngSpan / 2))
                    .include(new LatLng(position.latitude - latSpan / 2, position.longitude - lngSpan / 2))
                    .build();
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            // mapView is nulled after destroy so that late location callbacks stop at the null
            // guards in updateLocation and moveToLocation.
            mapView.onDestroy();
            mapView = null;
        }
        routeSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            // Forwards pause to the MapView, matching the forwarding in onResume and onDestroy.
            mapView.onPause();
        }
        super.onPause();
    }
}
