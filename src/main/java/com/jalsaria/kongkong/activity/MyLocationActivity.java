/*
 * Lets the user choose a location by panning a map under a centre marker, and returns it as a
 * "location" extra with RESULT_OK. On each resume the map is centred on the cached location and on
 * a freshly requested one, and the fresh one is kept as currentLocation. When panning stops, the
 * map centre becomes selectedLocation and is reverse-geocoded. A non-empty address is written into
 * selectedLocation, shown under the marker, and reveals the title-bar pick action. Picking returns
 * selectedLocation, or currentLocation if nothing was panned; the map view and geocoder follow the
 * activity's resume, pause and destroy calls.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;
import com.jalsaria.location.LocationManager2;

/**
 * 自定义位置选择
 */
public class MyLocationActivity extends BaseActivity {

    MapView mapView;
    ImageView centerImage;
    TextView centerText;

    View addressLayout;

    GeoCoder geoCoder;

    /**
     * Set only by the live location callback, never from the cached location, and used as the
     * fallback when picking.
     */
    BxLocation currentLocation; // 当前位置
    /**
     * Replaced by a new object at the end of each pan; the reverse-geocode callback writes its
     * address into whichever object is current.
     */
    BxLocation selectedLocation; // 选中的位置

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_choose;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("选取位置");
        setRightText("选取");
        setRightActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectedLocation) {
                    returnLocation(selectedLocation);
                } else { // 当没有选取位置的时候，直接使用自动定位回来的地址
                    selectedLocation = currentLocation;

                    if (null == selectedLocation) {
                        // 用户未开启定位权限
                        ToastHelper.show(MyLocationActivity.this, "可能您未开启应用定位权限，" +
                                "无法定位到您当前的位置，请在地图上滑动手动选取位置~");
                        return;
                    }

                    returnLocation(selectedLocation);
                }
            }
        });
        // The right-hand title text doubles as the pick action; it stays hidden until an address
        // is known, either from reverse geocoding or from showLocation.
        addressLayout = rightText;
        addressLayout.setVisibility(View.GONE); // 默认隐藏选取按钮
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The geocoder is created here and released in onDestroy.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A failed search leaves the visibility unchanged; a successful one with an empty
                // address hides the pick action, but selectedLocation keeps its coordinates.
                if (reverseGeoCodeResult != null
                        && SearchResult.ERRORNO.NO_ERROR == reverseGeoCodeResult.error) {
                    if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                        String address = reverseGeoCodeResult.getAddress();
                        centerText.setText(address);
                        // Non-null here, because onMapStatusChangeFinish assigns selectedLocation
                        // before issuing the only reverse-geocode request.
                        selectedLocation.setDetailAddr(address);

                        centerText.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                    } else {
                        // 该点无法转换成有效地址
                        addressLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        mapView = (MapView) findViewById(R.id.bmapsView);
        centerText = (TextView) findViewById(R.id.center_txt);
        centerImage = (ImageView) findViewById(R.id.center);
        centerImage.setVisibility(View.VISIBLE);

        if (null != mapView) {
            mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    if (null != mapStatus && null != mapStatus.target) {
                        // 经纬度
                        selectedLocation = new BxLocation();
                        selectedLocation.setLatitude(mapStatus.target.latitude);
                        selectedLocation.setLongitude(mapStatus.target.longitude);

                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(mapStatus.target));
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // The map view is resumed before super.onResume and paused before super.onPause.
        if (null != mapView) {
            mapView.onResume();
        }
        super.onResume();

        // 地图刚出来时，定位到用户位置
        LocationManager2.getInstance().requestLocation(new LocationListener2() {
            @Override
            public void onLocation(BxLocation location) {
                if (null != location) {
                    currentLocation = location;
                    showLocation(currentLocation);
                }
            }
        });
        // The cached location is applied at once, without waiting for the request above; it is not
        // stored in currentLocation, so the pick fallback depends on the live callback.
        showLocation(LocationManager2.getInstance().getCachedLocation());
    }

    /**
     * 定位到当前位置
     */
    private void showLocation(BxLocation location) {
        if (null != location) {
            if (null != mapView) {
                mapView.getMap().setMapStatus(MapStatusUpdateFactory
                        .newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
            // The address and pick action appear here only if the location already carries an
            // address; otherwise they wait for a reverse geocode.
            if (!TextUtils.isEmpty(location.getDetailAddr())) {
                centerText.setText(location.getDetailAddr());
                centerText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void returnLocation(BxLocation location) {
        Intent intent = new Intent();
        // Passed to putExtra directly, so BxLocation must be Parcelable or Serializable for this
        // to compile.
        intent.putExtra("location", location);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (null != mapView) {
            mapView.onDestroy();
            // Cleared after destruction so the null checks elsewhere skip the destroyed view.
            mapView = null;
        }
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }
}
