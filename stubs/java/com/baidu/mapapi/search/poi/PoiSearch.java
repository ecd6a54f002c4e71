// Stand-in for the Baidu search SDK: keyword search in a city over the stand-in's place table; a place
// matches when its city matches and its name or address holds the keyword.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by plain substring in a local table with no network request and no paging, where
     * Baidu's PoiSearch asks its online service and pages the results.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (PlaceTable.Place p : PlaceTable.places()) {
            if (PlaceTable.sameCity(p.poi.city, option.city)
                    && (p.poi.name.contains(option.keyword) || p.poi.address.contains(option.keyword))) {
                found.add(p.poi);
            }
        }
        final PoiResult result = new PoiResult();
        if (found.isEmpty()) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = found;
        }
        PlaceTable.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
