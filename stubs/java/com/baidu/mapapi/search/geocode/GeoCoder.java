// Stand-in for the Baidu search SDK: reverse geocoding from the stand-in's place table. A point takes
// the address of the nearest place within 20 km (else no result) and lists the places within 5 km.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the local place table with no network request, where Baidu's GeoCoder asks
     * Baidu's online service.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PlaceTable.Place> near = PlaceTable.byDistance(option.location);
        if (near.isEmpty() || option.location.distanceTo(near.get(0).poi.location) > 20000) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PlaceTable.Place nearest = near.get(0);
            result.address = nearest.poi.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = nearest.province;
            result.addressDetail.city = nearest.poi.city;
            result.addressDetail.district = nearest.district;
            result.poiList = new ArrayList<PoiInfo>();
            for (PlaceTable.Place p : near) {
                if (option.location.distanceTo(p.poi.location) > 5000) break;
                result.poiList.add(p.poi);
            }
        }
        PlaceTable.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
