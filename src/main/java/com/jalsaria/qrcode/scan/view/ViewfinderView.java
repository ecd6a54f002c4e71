/*
 * Draws the scan overlay over the camera preview: a translucent dark mask around a centred square,
 * the square's green outline, and yellow dots for candidate points. Points arrive from the decode
 * thread through addPossibleResultPoint, which stores them under a lock and asks for a redraw.
 * onDraw paints the stored points once and then empties the list, so each point shows until the
 * next draw.
 */
package com.jalsaria.qrcode.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the darkened surround of the scan frame, the frame itself and the
 * candidate points the decoder reports (ViewfinderResultPointCallback).
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the decode thread.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // The list is shared with onDraw on the UI thread, so both sides lock it.
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
        // Uses postInvalidate rather than invalidate because this runs off the UI thread.
        postInvalidate();
    }

    /**
     * The centred square of the preview, three fifths of its shorter side.
     */
    Rect getFramingRect() {
        // For a 1080x1920 view: side is 648, left is 216 and top is 636, giving the rect (216,
        // 636, 864, 1284).
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four bands cover everything outside the frame (above, left, right and below) and leave
        // the frame itself clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(point.getX(), point.getY(), 6, paint);
            }
            possibleResultPoints.clear();
        }
    }
}
