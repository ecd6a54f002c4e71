// Stand-in for the Baidu search SDK: route planning. It has no road network, so a driving route is the
// straight line between its two ends; a plan without both ends finds nothing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PlaceTable;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers with no network request, where Baidu's RoutePlanSearch asks Baidu's route service.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            result.error = DrivingRouteResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.routeLines = Collections.singletonList(
                    new DrivingRouteLine(Arrays.asList(option.from.location, option.to.location)));
        }
        PlaceTable.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
