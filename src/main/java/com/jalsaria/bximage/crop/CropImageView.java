/*
 * Image view for cropping that keeps two matrices: a base matrix fitting the bitmap into the view
 * and a supplementary zoom and pan matrix, whose product is the matrix the view draws with. Each
 * added HighlightView holds a copy of that product, refreshed on layout, and is drawn over the
 * image in onDraw. setImageBitmapResetBase sets the bitmap, and center keeps it placed after the
 * supplementary matrix changes.
 */
package com.jalsaria.bximage.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the bitmap fitted into the view (the base matrix) under a zoom and pan matrix, with the
 * crop highlights drawn over it.
 */
public class CropImageView extends ImageView {

    final ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for reading matrix entries, reused so getScale allocates nothing.
     */
    private final float[] values = new float[9];
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (resetSupp) {
            suppMatrix.reset();
        }
        // Before the first layout the view has no size, so the base stays identity until onLayout
        // fits it again.
        fitBase();
    }

    /**
     * The zoom of the pan and zoom matrix; 1 while the image is shown as fitted.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres the shown image on the axes asked for where it is smaller than the view, and moves
     * it against the view's edges where it is larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the bitmap bounds into view coordinates through the base and supplementary matrices
        // combined.
        getImageViewMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (horizontal) {
            dx = shift(rect.left, rect.right, getWidth());
        }
        if (vertical) {
            dy = shift(rect.top, rect.bottom, getHeight());
        }
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    private static float shift(float start, float end, int size) {
        // Example with a view 400 wide: an image spanning 50..250 is narrower, so the shift is
        // (400 - 200) / 2 - 50 = 50, landing at 100..300. One spanning 20..620 is wider with a gap
        // on the left, so the shift is -20; one spanning -300..300 leaves a gap on the right, so
        // the shift is 100.
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    public void add(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Scales the bitmap to fit the view, at most to its own size, and centres it.
     */
    private void fitBase() {
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 2160 by 1440 bitmap in a 1080 by 1920 view gets scale min(0.5, 1.33, 1) =
            // 0.5 and offsets 0 and 600; the cap of 1 means a smaller bitmap is never enlarged.
            float scale = Math.min(Math.min(getWidth() / (float) bitmap.getWidth(),
                    getHeight() / (float) bitmap.getHeight()), 1f);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitBase();
            for (HighlightView hv : highlightViews) {
                // Highlights hold their own copy of the image matrix, so each refit must be copied
                // into them.
                hv.matrix.set(getImageMatrix());
                hv.invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }
}
