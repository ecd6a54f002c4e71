/*
 * A badge circle that can be dragged out of its place and dropped. On its first non-zero size it
 * records that size, sets every radius to half the shorter side and the drop distance to twice its
 * width, and keeps its RelativeLayout params. Touch-down swaps in fresh params at parent size, so
 * the anchored circle, the circle under the finger and a neck between them can be drawn across the
 * parent. Moving shrinks the anchored circle with distance. Release either notifies the listener
 * and hides the view, or restores the size and bounces the radius back.
 */
package com.jalsaria.kongkong.debug;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;

/**
 * 拖动扔出删除的控件，非通用，仅限于单独使用
 */
public class DropView extends View {
    private static final String TAG = DropView.class.getSimpleName();
    private RadiusAnimation animation;
    /**
     * The layout params seen at first sizing, kept only if they are RelativeLayout params; they
     * are put back on release.
     */
    RelativeLayout.LayoutParams originalParams;
    /**
     * Same width and height as the original params but with no layout rules; these are swapped in
     * while dragging.
     */
    RelativeLayout.LayoutParams dragParams;
    private DraggableFlagListener listener;
    private Context context;

    /**
     * Half the smaller side. The circle under the finger is always this size, and text shows only
     * when the anchored circle is back at it.
     */
    private int maxRadius;
    private int width;
    private int height;
    /**
     * The drag distance in pixels beyond which a release drops the view.
     */
    private int dismissDistance;
    private boolean dismissing;
    /**
     * The current radius of the anchored circle. It shrinks with drag distance and is animated
     * back on release.
     */
    private int radius;
    private int baseRadius;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * The view's position in the window with the status bar height taken off the y value; it is
     * added to local touch coordinates at touch-down.
     */
    private int[] location;
    private boolean dragging;
    final Path path = new Path();
    private final Point anchor = new Point();
    private final Point touchPoint = new Point();
    private final Triangle triangle = new Triangle();
    /**
     * Float.MAX_VALUE marks that no drag has started.
     */
    float dragStartX = Float.MAX_VALUE;
    float dragStartY = Float.MAX_VALUE;
    private int color = Color.RED;
    private String text = "";
    private boolean needsInit = true;

    public DropView(Context context) {
        this(context, null);
    }

    public DropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropView);
        // Index 0 is the first attribute of the DropView styleable; red is used when it is unset.
        color = a.getColor(0, Color.RED);
        a.recycle();
        init(context);
    }

    public void setOnDraggableFlagViewListener(DraggableFlagListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.dpToPx(8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = fillPaint.getFontMetrics();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // This runs only once, so the parent-sized resize during a drag cannot overwrite the
        // resting size. Example: a 40x30 view gives maxRadius 15 and a dismissDistance of 80.
        if (needsInit && w > 0 && h > 0) {
            needsInit = false;
            width = w;
            height = h;
            maxRadius = Math.min(width, height) / 2;
            radius = maxRadius;
            baseRadius = maxRadius;
            dismissDistance = w * 2;
            updateAnchor();
            Class<RelativeLayout.LayoutParams> cls = RelativeLayout.LayoutParams.class;
            ViewGroup.LayoutParams temp = getLayoutParams();
            // With other params types, originalParams stays null.
            if (cls.isAssignableFrom(temp.getClass())) {
                originalParams = (RelativeLayout.LayoutParams) temp;
            }
            dragParams = new RelativeLayout.LayoutParams(temp.width, temp.height);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The anchor is recomputed on every params change, including the swaps made in
        // onTouchEvent.
        updateAnchor();
    }
    private void updateAnchor() {
        // Anchor is the bottom-left corner of the view in window coordinates, below the status bar.
        location = new int[2];
        this.getLocationInWindow(location);
        try {
            // If the status bar height cannot be read, the plain window y value is kept.
            location[1] = location[1] - DisplayUtil.getStatusBarHeight(context);
        } catch (Exception e) {
        }
        anchor.set(location[0], location[1] + this.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (dragging) {
            // The centre is offset by the radius from the bottom-left anchor, so the circle
            // touches the left and bottom edges of the view's resting spot.
            int anchorX = anchor.x + radius;
            int anchorY = anchor.y - radius;
            canvas.drawCircle(anchorX, anchorY, radius, fillPaint);

            int touchX = touchPoint.x;
            int touchY = touchPoint.y;
            canvas.drawCircle(touchX, touchY, maxRadius, fillPaint);

            if (!dismissing) {
                path.reset();
                // The angle comes from the last move's deltas, with deltaY already flipped so that
                // up is positive. The offsets (r·sinθ, r·cosθ) are perpendicular to the line
                // between the centres, so the two straight edges cross each circle and the two
                // quadratic curves bend through the midpoint to form a neck.
                double sinTheta = triangle.deltaY / triangle.hypotenuse;
                double cosTheta = triangle.deltaX / triangle.hypotenuse;
                path.moveTo((float) (anchorX - radius * sinTheta), (float) (anchorY - radius * cosTheta));
                path.lineTo((float) (anchorX + radius * sinTheta), (float) (anchorY + radius * cosTheta));
                path.quadTo((anchorX + touchX) / 2, (anchorY + touchY) / 2,
                        (float) (touchX + maxRadius * sinTheta),
                        (float) (touchY + maxRadius * cosTheta));
                path.lineTo((float) (touchX - maxRadius * sinTheta), (float) (touchY - maxRadius * cosTheta));
                path.quadTo((touchX + anchorX) / 2, (touchY + anchorY) / 2,
                        (float) (anchorX - sinTheta * radius), (float) (anchorY - cosTheta * radius));
                canvas.drawPath(path, fillPaint);
            }
        } else if (radius > 0) {
            // At rest the circle sits in the bottom-left corner of the view, as it does during a
            // drag.
            int centerX = radius;
            int centerY = height - radius;
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            // Text is skipped while the radius is below full, including during the bounce back.
            if (radius == maxRadius) {
                float textHeight = fontMetrics.bottom - fontMetrics.top;
                canvas.drawText(text, centerX, centerY + textHeight / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                setLayoutParams(dragParams);

                touchPoint.x = (int) dragStartX;
                touchPoint.y = (int) dragStartY;
                resize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                postInvalidate();
                // The drag start is recorded as the local touch point plus the view's offset.
                dragStartX = event.getX() + location[0];
                dragStartY = event.getY() + location[1];
                break;
            case MotionEvent.ACTION_MOVE:
                triangle.deltaX = event.getX() - dragStartX;
                // Negating y makes upward drags positive, which matches the angle math in onDraw.
                triangle.deltaY = -1.0f * (event.getY() - dragStartY);
                triangle.hypotenuse = Math.sqrt(triangle.deltaX * triangle.deltaX + triangle.deltaY * triangle.deltaY);
                // Example with maxRadius 15 and dismissDistance 80: a distance of 40 gives radius
                // (1 - 0.5) × 15 = 7, and a distance of 81 sets dismissing and a radius of 0.
                updateRadius((int) triangle.hypotenuse);
                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                setLayoutParams(originalParams);
                // The decision uses the distance of the last move event.
                if (dismissing) {
                    resize(this, width, height);
                    postInvalidate();
                    if (listener != null) {
                        listener.onDropped(this);
                    }
                    // The view is hidden and its radius restored, so it is ready if it is shown
                    // again.
                    reset();
                } else {
                    resize(this, width, height);
                    animateBack(500);
                }

                dragStartX = Float.MAX_VALUE;
                dragStartY = Float.MAX_VALUE;
                break;
        }
        // Every event is consumed, so the view keeps receiving move and up events.
        return true;
    }

    private void reset() {
        setVisibility(GONE);
        dismissing = false;
        radius = maxRadius;
        postInvalidate();
    }

    private void updateRadius(int distance) {
        if (distance > dismissDistance) {
            dismissing = true;
            radius = 0;
        } else {
            dismissing = false;
            // The radius shrinks linearly with distance but never drops below 2dp while it is
            // still under the drop distance.
            radius = (int) Math.max((1.0f - distance * 1.0f / dismissDistance) * maxRadius, DisplayUtil.dpToPx(2));
        }
    }

    private void resize(View tv, int width, int height) {
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        // With no params attached, the kept original params are edited and set instead.
        if (params == null) params = originalParams;
        params.width = width;
        params.height = height;
        tv.setLayoutParams(params);
    }

    private void animateBack(long duration) {
        if (animation == null) {
            // Animates from the current shrunken radius up to maxRadius with a bounce.
            animation = new RadiusAnimation(radius, maxRadius);
            animation.setInterpolator(new BounceInterpolator());
        }
        animation.setDuration(duration);
        startAnimation(animation);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    private class RadiusAnimation extends Animation {
        private final float fromRadius;
        private final float toRadius;

        public RadiusAnimation(float fromRadius, float toRadius) {
            this.fromRadius = fromRadius;
            this.toRadius = toRadius;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend driven by the interpolated time, which the bounce interpolator shapes;
            // each step redraws.
            radius = (int) (fromRadius + (toRadius - fromRadius) * interpolatedTime);
            postInvalidate();
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            // Only the radius field changes, so the framework is told that neither the matrix nor
            // the bounds change.
            return false;
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    /**
     * The deltas and straight-line distance from the drag start to the current touch, written on
     * move and read by onDraw for the neck angle.
     */
    class Triangle {
        double deltaX;
        double deltaY;
        double hypotenuse;

        @Override
        public String toString() {
            return "Triangle{" +
                    "deltaX=" + deltaX +
                    ", deltaY=" + deltaY +
                    ", hypotenuse=" + hypotenuse +
                    '}';
        }
    }

    /**
     * Called on a release past the drop distance, after the size is restored and before the view
     * is hidden.
     */
    public interface DraggableFlagListener {
        void onDropped(DropView flagView);
    }
}
