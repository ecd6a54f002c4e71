/*
 * Crop overlay that keeps its rectangle in bitmap coordinates plus a copy of the image matrix, and
 * caches the rectangle mapped into view coordinates in drawRect. cropRect starts null, so setup
 * must run before anything calls invalidate or draw; after that, any matrix change needs
 * invalidate to refresh drawRect. CropImageView calls draw after painting the image.
 */
package com.jalsaria.bximage.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop rectangle over a CropImageView. It is kept in bitmap coordinates and drawn through the
 * view's image matrix; while focused, the image outside it is dimmed.
 */
public class HighlightView {

    private final CropImageView view;
    final Matrix matrix = new Matrix();
    private RectF cropRect;
    private final RectF drawRect = new RectF();
    private boolean focused;
    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public HighlightView(CropImageView view) {
        this.view = view;
        outsidePaint.setColor(0x99000000);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
        view.invalidate();
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle,
                      boolean maintainAspectRatio) {
        matrix.set(m);
        this.cropRect = cropRect;
        invalidate();
    }

    /**
     * The crop rectangle in bitmap pixels.
     */
    public Rect getCropRect() {
        // Casting truncates toward zero, so an edge at 10.7 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top,
                (int) cropRect.right, (int) cropRect.bottom);
    }

    void invalidate() {
        // Remaps from the stored cropRect each time, so the mapping is never applied twice.
        drawRect.set(cropRect);
        matrix.mapRect(drawRect);
        view.invalidate();
    }

    void draw(Canvas canvas) {
        if (focused) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // Four bands around drawRect, full width above and below, and left and right spanning
            // only its height, so the crop area stays undimmed and no area is dimmed twice.
            canvas.drawRect(0, 0, w, drawRect.top, outsidePaint);
            canvas.drawRect(0, drawRect.bottom, w, h, outsidePaint);
            canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, outsidePaint);
            canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, outsidePaint);
        }
        canvas.drawRect(drawRect, outlinePaint);
    }
}
