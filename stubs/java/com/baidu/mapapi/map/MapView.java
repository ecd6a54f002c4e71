// Stand-in for the Baidu map SDK: a plain view (a container, as the SDK's is) for a BaiduMap. It draws
// no tiles, only a plain ground with the map's lines, markers, the user's dot and the info window; a
// drag pans the map, a tap hits the info window or a marker. It counts as loaded (and activated) once
// it has a size.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    // A plain view has no renderer to resume, pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    float pixelsPerDegree(float zoom) {
        return (float) (256 * Math.pow(2, zoom) / 360 * getResources().getDisplayMetrics().density);
    }

    private float x(LatLng p) {
        return getWidth() / 2f + (float) (p.longitude - map.status.target.longitude) * pixelsPerDegree(map.status.zoom);
    }

    /**
     * Latitude maps to pixels linearly, at the same scale as longitude, while the SDK's map uses a
     * Mercator projection; north–south spans therefore look shorter here than on the real map, the
     * more so the farther from the equator.
     */
    private float y(LatLng p) {
        return getHeight() / 2f - (float) (p.latitude - map.status.target.latitude) * pixelsPerDegree(map.status.zoom);
    }

    private RectF infoWindowRect() {
        Bitmap b = map.infoWindow.image.bitmap;
        float left = x(map.infoWindow.position) - b.getWidth() / 2f;
        float bottom = y(map.infoWindow.position) + map.infoWindow.yOffset;
        return new RectF(left, bottom - b.getHeight(), left + b.getWidth(), bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isActivated() && w > 0 && h > 0) {
            setActivated(true);
            map.loaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        canvas.drawColor(0xFFE6ECDF);
        paint.setColor(0xFF3385FF);
        paint.setStrokeWidth(5 * dp);
        for (List<LatLng> line : map.lines) {
            for (int i = 1; i < line.size(); i++) {
                canvas.drawLine(x(line.get(i - 1)), y(line.get(i - 1)), x(line.get(i)), y(line.get(i)), paint);
            }
        }
        paint.setColor(0xFFE53935);
        for (Marker m : map.markers) {
            Bitmap icon = m.icon == null ? null : m.icon.bitmap;
            if (icon != null) {
                canvas.drawBitmap(icon, x(m.position) - icon.getWidth() / 2f, y(m.position) - icon.getHeight(), null);
            } else {
                canvas.drawCircle(x(m.position), y(m.position), 6 * dp, paint);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            paint.setColor(0xFF1E88E5);
            LatLng me = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
            canvas.drawCircle(x(me), y(me), 6 * dp, paint);
        }
        if (map.infoWindow != null) {
            RectF r = infoWindowRect();
            canvas.drawBitmap(map.infoWindow.image.bitmap, r.left, r.top, null);
        }
    }

    /**
     * Only a one-finger drag and a tap are handled here. A second finger adds nothing, so there is
     * no pinch or double-tap zoom, unlike the SDK's map, which zooms on both gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragging |= Math.hypot(event.getX() - downX, event.getY() - downY) > slop;
                if (dragging) pan(event, false);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    pan(event, true);
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pan(MotionEvent event, boolean finished) {
        float scale = pixelsPerDegree(map.status.zoom);
        LatLng c = map.status.target;
        map.drag(new LatLng(c.latitude + (event.getY() - lastY) / scale, c.longitude - (event.getX() - lastX) / scale), finished);
        lastX = event.getX();
        lastY = event.getY();
    }

    private void tap(float tx, float ty) {
        if (map.infoWindow != null && map.infoWindow.listener != null && infoWindowRect().contains(tx, ty)) {
            map.infoWindow.listener.onInfoWindowClick();
            return;
        }
        float reach = 24 * getResources().getDisplayMetrics().density;
        for (Marker m : map.markers) {
            if (map.markerClickListener != null && Math.hypot(x(m.position) - tx, y(m.position) - ty) < reach) {
                if (map.markerClickListener.onMarkerClick(m)) return;
            }
        }
    }
}
