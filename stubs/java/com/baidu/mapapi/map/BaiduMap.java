// Stand-in for the Baidu map SDK: the state of one map (centre, zoom, markers, lines, info window, the
// user's dot) and its listeners; MapView draws it. It starts centred on the first place of the place table.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        /**
         * This stub never calls this, unlike the SDK, which reports the start of a move, whether
         * by gesture or by setMapStatus, before its changes and finish.
         */
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    MapStatus status = new MapStatus(PlaceTable.places().get(0).poi.location, 12);
    final List<Marker> markers = new ArrayList<>();
    final List<List<LatLng>> lines = new ArrayList<>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map; the listener hears that the move finished once the main thread is free. */
    public void setMapStatus(MapStatusUpdate update) {
        float zoom = update.zoom != null ? update.zoom : status.zoom;
        if (update.bounds != null && view.getWidth() > 0 && view.getHeight() > 0) {
            double lat = Math.max(update.bounds.northeast.latitude - update.bounds.southwest.latitude, 1e-6);
            double lng = Math.max(update.bounds.northeast.longitude - update.bounds.southwest.longitude, 1e-6);
            double fit = Math.min(view.getWidth() / lng, view.getHeight() / lat) / view.pixelsPerDegree(0);
            zoom = (float) Math.min(21, Math.log(fit) / Math.log(2));
        }
        status = new MapStatus(update.target, zoom);
        view.invalidate();
        final MapStatus moved = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) statusListener.onMapStatusChangeFinish(moved);
            }
        });
    }

    /** A drag by the user: each step is a change, the release a finish. */
    void drag(LatLng target, boolean finished) {
        status = new MapStatus(target, status.zoom);
        view.invalidate();
        if (statusListener == null) return;
        if (finished) {
            statusListener.onMapStatusChangeFinish(status);
        } else {
            statusListener.onMapStatusChange(status);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        options.addTo(this);
        view.invalidate();
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    void loaded() {
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }
}
