/*
 * Turns Baidu map searches into lists of BxPoi handed to a PoiResultListener, and fetches address
 * details over HTTP. The keyword search in a city and the reverse geocoding of a point both report
 * through SDK callbacks. Each gives the listener null when its input is missing or the SDK result
 * carries no POI list. Results pass through transfer, which wraps each PoiInfo in a BxPoi and
 * stamps it with the caller's city, optionally keeping only POIs whose city overlaps the given
 * one. getPoiInfo instead runs a synchronous call on a shared BxHttpClient against the geocoder
 * web API.
 */
package com.jalsaria.baidumap;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalsaria.baidumap.data.BdAddrInfo;
import com.jalsaria.baidumap.data.BdApiResult;
import com.jalsaria.baidumap.data.BxPoi;
import com.jalsaria.location.BxLocation;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.Call;
import com.jalsaria.network.Response;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用百度地图获取地理位置的工具类
 */
public class BaiduPoi {

    /**
     * The %s slot takes the host (setting baidu_api_host in host_config); the two %f slots take
     * latitude then longitude, each written with six decimals, e.g. 31.230416,121.473701.
     */
    private static final String GEOCODE_URL = "http://%s/geocoder/v2/?ak" +
            "=YOUR_BAIDU_AK&location=%f,%f&output=json";
    /**
     * One client built with default builder settings, shared by every getPoiInfo call.
     */
    private static BxHttpClient client = new BxHttpClient.Builder().build();

    /**
     * 查找 keyword 相关的地点
     *
     * @param city          城市
     * @param keyword       查询条件
     * @param listener
     */
    public static void searchNearByInCity(String city, String keyword, final PoiResultListener listener) {
        // A null or empty city answers the listener at once with null, and no search is started.
        if (TextUtils.isEmpty(city)){
            if (listener != null) {
                listener.onPoiResult(null);
            }
        }else {
            PoiSearch search = PoiSearch.newInstance();
            search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    if (listener != null) {
                        // A missing result or POI list is reported as null rather than as an empty
                        // list.
                        if (poiResult == null || poiResult.getAllPoi() == null) {
                            listener.onPoiResult(null);
                        } else {
                            // City filtering is on here, so POIs whose city does not overlap the
                            // requested one are dropped, and the listener may receive an empty
                            // list.
                            listener.onPoiResult(transfer(poiResult.getAllPoi(), city));
                        }
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                }
            });
            // Results come back only through the listener set above, never as a return value.
            search.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
        }
    }

    /**
     * 查找指定位置附近的地点
     */
    public static void searchNearByPosition(BxLocation point, String city, final PoiResultListener listener) {
        if (point == null) {
            if (listener != null) {
                listener.onPoiResult(null);
            }
        } else {
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (listener != null) {
                        // A missing result or POI list is reported as null.
                        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getPoiList() == null) {
                            listener.onPoiResult(null);
                        } else {
                            // The POIs are passed on only if the reverse-geocoded address matches
                            // the caller's city; a null or empty city therefore always yields
                            // null.
                            if (isCityValid(city, reverseGeoCodeResult.getAddressDetail())) {
                                // Passing false keeps every POI, since the area was already
                                // checked once through the address above.
                                listener.onPoiResult(transfer(reverseGeoCodeResult.getPoiList(), city, false));
                            } else {
                                listener.onPoiResult(null);
                            }
                        }
                    }
                }
            });
            // The BxLocation coordinates go into a LatLng as they are, with no coordinate
            // conversion.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(point.getLatitude(), point.getLongitude())));
        }
    }

    /**
     * Tries city, then district, then province, and returns true at the first non-empty field that
     * overlaps currentCity; e.g. currentCity "Shanghai City" and address.city "Shanghai" match
     * because one contains the other.
     */
    private static boolean isCityValid(String currentCity, ReverseGeoCodeResult.AddressComponent address) {
        if (TextUtils.isEmpty(currentCity) || address == null)
            return false;
        if (!TextUtils.isEmpty(address.city) && is2StringContains(currentCity, address.city)) {
            return true;
        } else if (!TextUtils.isEmpty(address.district) && is2StringContains(currentCity, address.district)) {
            return true;
        } else if (!TextUtils.isEmpty(address.province) && is2StringContains(currentCity, address.province)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Symmetric substring test that is false when either string is null or empty; "ab" and "abc"
     * match, while "ab" and "bc" do not.
     */
    private static boolean is2StringContains(String a, String b) {
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return a.contains(b) || b.contains(a);
        } else {
            return false;
        }
    }

    /**
     * Returns null for a null location, for a missing parsed body, or for any non-zero status;
     * otherwise it returns the inner BdAddrInfo.
     */
    public static BdAddrInfo getPoiInfo(Context context, BxPoi location) {
        if (location == null)
            return null;
        // The host can be overridden through the host_config preferences; without that setting,
        // api.map.baidu.com is used.
        String host = context.getSharedPreferences("host_config", Context.MODE_PRIVATE)
                .getString("baidu_api_host", "api.map.baidu.com");
        String url = String.format(GEOCODE_URL, host, location.getLatitude(), location.getLongitude());
        // The anonymous TypeToken keeps the full generic type BdApiResult<BdAddrInfo>, so the JSON
        // body can be parsed into it.
        Call<BdApiResult<BdAddrInfo>> call = client.url(url).get().makeCall(
                new TypeToken<BdApiResult<BdAddrInfo>>() {
                }.getType());
        Response<BdApiResult<BdAddrInfo>> response = call.execute();
        // Status 0 counts as success; any other status gives null.
        if (response.getResult() != null && response.getResult().getStatus() == 0) {
            return response.getResult().getResult();
        } else {
            return null;
        }
    }

    private static List<BxPoi> transfer(List<PoiInfo> poiInfoList, String city) {
        return transfer(poiInfoList, city, true);
    }

    /**
     * With isCityFiltered false, every element is passed to the BxPoi constructor, null included.
     * With true, an element is kept only when its city and the given city are both non-null and
     * one contains the other. Each kept BxPoi then has its city set to the caller's city.
     */
    private static List<BxPoi> transfer(List<PoiInfo> poiInfoList, String city, boolean isCityFiltered) {
        if (poiInfoList == null)
            return null;
        List<BxPoi> poisList = new ArrayList<BxPoi>();
        for (PoiInfo p : poiInfoList) {
            // && binds tighter than ||, so with filtering off the right side is skipped entirely;
            // with it on, the null checks run before the contains calls.
            if (!isCityFiltered || (p != null && p.city != null && city != null) && (p.city.contains(city) || city.contains(p.city))) {
                BxPoi poi = new BxPoi(p);
                poi.setCity(city);
                poisList.add(poi);
            }
        }
        return poisList;
    }

    /**
     * Receives a POI list, or null when the input was missing or the search returned nothing
     * usable.
     */
    public interface PoiResultListener {
        void onPoiResult(List<BxPoi> result);
    }
}
