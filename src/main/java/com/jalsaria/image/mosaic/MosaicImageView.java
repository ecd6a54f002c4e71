/*
 * Lets the user pixelate parts of an image by finger painting, with pinch zoom, two-finger pan and
 * a loupe in a top corner. Two same-sized layers are drawn with one matrix: originalBitmap is
 * replaced by a block-averaged copy on the first draw, and mosaicBitmap, a clear copy, is drawn
 * over it. Stroking with the zero-alpha DST_IN paint clears mosaicBitmap under the path, so the
 * pixelated layer shows through. onTouchEvent only updates the path, the shared scale and offset
 * fields and mode, and onDraw picks a drawing routine from mode. When mode is MODE_NONE, as it
 * starts and as showBitmap sets it, the next draw re-fits the image and pixelates it again.
 */
package com.jalsaria.image.mosaic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsaria.bximage.BitmapUtils;
import com.jalsaria.bximage.crop.R;

@SuppressLint("NewApi")
public class MosaicImageView extends View {

    /**
     * Screen position of the bitmap's top-left corner; touch points map to bitmap coordinates as
     * (screen - offset) / scale.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Displayed bitmap size in screen pixels, as last stored by initMosaic or drawFitted; pan and
     * zoom clamping compare it with the view size.
     */
    private float scaledWidth;
    private float scaledHeight;
    /**
     * Brush size factor; the stroke width is 20 / scale * strokeMultiple bitmap pixels, so about
     * 20 * strokeMultiple screen pixels at any zoom.
     */
    private float strokeMultiple = 1f;
    /**
     * Fit-to-view scale set by initMosaic; zooming keeps scale between baseScale and 4 *
     * baseScale.
     */
    private float baseScale;
    private float scale;
    /**
     * Ratio of the current finger spacing to the spacing of the last applied zoom step; drawFitted
     * uses it to move the offset.
     */
    private float zoomRatio;
    private double lastSpacing;
    private Matrix matrix = new Matrix();
    /**
     * Selects what onDraw does; the touch handlers and the public setters change it.
     */
    private int mode = MODE_NONE;
    /**
     * Pan step for the current two-finger event, set to 0 on an axis whose step would pull an
     * image edge inside the view; drawTranslated adds it to the offset.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Finger midpoint of the latest event, used as the fixed point while zooming.
     */
    private float startMidX;
    private float startMidY;
    /**
     * Midpoint from the previous two-finger move; -1, -1 means none is stored yet for this pinch.
     */
    private float pinchStartX = -1;
    private float pinchStartY = -1;
    /**
     * Raw screen position of the drawing finger, used to place the loupe.
     */
    private float touchX;
    private float touchY;
    private Path path;
    private Paint paint;
    private Canvas mosaicCanvas;
    /**
     * Whether the loupe sits in the top-left corner (true) or the top-right one.
     */
    private boolean leftSide = true;
    /**
     * Set when a second finger lands and kept until the last finger lifts, so the remaining finger
     * can't draw and the stroke is dropped.
     */
    private boolean pinching = false;
    Activity activity;
    /**
     * Pixel arrays indexed [x][y]: color holds the source pixels and newColor the block averages,
     * both filled by initMosaic.
     */
    private int[][] color = null;
    private int[][] newColor = null;
    /**
     * Clear top layer; strokes erase its pixels.
     */
    public Bitmap mosaicBitmap;
    /**
     * Bottom layer; initMosaic overwrites its pixels with the pixelated version.
     */
    public Bitmap originalBitmap;
    private float lastX;
    private float lastY;
    /**
     * Side length in pixels of each averaging block.
     */
    private int blockSize = 35;
    private int viewWidth;
    private int viewHeight;
    /**
     * Values of mode; onDraw shows what each one draws.
     */
    private static final int MODE_NONE = 1;
    private static final int MODE_ZOOM_IN = 2;
    private static final int MODE_ZOOM_OUT = 3;
    private static final int MODE_DRAG = 4;
    private static final int MODE_DRAW = 5;
    private static final int MODE_IDLE = 6;
    private static final int MODE_PREVIEW = 7;

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread, so
     * showBitmap changes the view's fields only on the UI thread.
     */
    class MosaicLoadTask extends AsyncTask {

        Context context;
        String imagePath;
        int reqWidth;
        int reqHeight;

        public MosaicLoadTask(Context context, String imagePath, int reqWidth, int reqHeight) {
            this.context = context;
            this.imagePath = imagePath;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

    	protected Bitmap decodeImage(Void ... params) {
    	    return BitmapUtils.decodeSampled(context, imagePath, reqWidth, reqHeight);
    	}

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeImage((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap)result);
        }

        /**
         * Both layers are replaced, and the next draw fits and pixelates them again. src is
         * recycled only after it has been copied into the new mutable bitmaps.
         */
        protected void showBitmap(Bitmap src)
        {
            Bitmap oldMosaic = mosaicBitmap;
            mosaicBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            originalBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            mosaicCanvas = new Canvas(mosaicBitmap);
            mosaicCanvas.drawBitmap(src, 0f, 0f, null);
            new Canvas(originalBitmap).drawBitmap(src, 0f, 0f, null);
            src.recycle();
            if (oldMosaic != null) {
                oldMosaic.recycle();
            }
            // Offsets restart at 0 because initMosaic sets only one of them when the bitmap is
            // larger than the view.
            offsetX = 0;
            offsetY = 0;
            // MODE_NONE makes the next onDraw run initMosaic on the new layers.
            mode = MODE_NONE;
            invalidate();
        }
    };

    public void loadImage(String destImagePath, int maxWidth, int maxHeight)
    {
        // The current bitmaps stay in place until the task posts its result.
        new MosaicLoadTask(getContext(), destImagePath, maxWidth, maxHeight).execute(new Void[0]);
    }

    /**
     * Decodes on the calling thread, copies the result into two mutable ARGB_8888 layers and
     * recycles the decoded bitmap once both copies exist.
     */
    public MosaicImageView(Activity activity, AttributeSet attrs, String destImagePath, int maxWidth, int maxHeight) {
        super(activity, attrs);

        System.out.println("============" + destImagePath);
        Bitmap src = decodeBitmap(destImagePath, maxWidth, maxHeight);
        mosaicBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        originalBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        mosaicCanvas = new Canvas(mosaicBitmap);
        mosaicCanvas.drawBitmap(src, 0, 0, null);
        Canvas orginalCanvas = new Canvas(originalBitmap);
        orginalCanvas.drawBitmap(src, 0f, 0f, null);
        this.activity = activity;
        // With DST_IN, the destination alpha is multiplied by this paint's alpha of 0 wherever the
        // stroke covers, clearing mosaicBitmap there; the stroke width is set later from scale.
        paint = new Paint();
        paint.setAlpha(0);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(porterDuffXfermode);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        src.recycle();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // initMosaic and the pan and zoom clamps read these cached sizes.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    // Store the path in bitmap space; e.g. offsetX 100, scale 2 and x 300 give
                    // 100.
                    float x = (event.getX() - offsetX) / scale;
                    float y = (event.getY() - offsetY) / scale;
                    startStroke(x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a pinch and records the starting spacing.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    lastSpacing = getFingerSpacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the lifting finger, so 2 means going back to
                // one; the stored midpoint is cleared so a later pinch starts fresh.
                if (event.getPointerCount() == 2) {
                    mode = MODE_IDLE;
                    invalidate();
                    pinchStartX = -1;
                    pinchStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE_IDLE;
                // Commits the stroke only for a one-finger gesture; after a pinch the path is
                // dropped, though any part drawMagnifier already painted stays.
                if (!pinching) {
                    endStroke();
                } else {
                    path.reset();
                }
                pinching = false;
                invalidate();
                pinchStartX = -1;
                pinchStartY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !pinching) {
                    mode = MODE_DRAW;
                    touchX = event.getX();
                    touchY = event.getY();
                    float x = (touchX - offsetX) / scale;
                    float y = (touchY - offsetY) / scale;
                    continueStroke(x, y);
                    invalidate();
                } else if (event.getPointerCount() == 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // The first two-finger move has no previous midpoint, so its pan step is zero.
                    if (pinchStartX == -1 && pinchStartY == -1) {
                        saveInitialMidpoint(event);
                    }
                    // Pan by how far the midpoint moved since the previous event, since pinchStart
                    // is overwritten at the end of each event.
                    deltaX = midX - pinchStartX;
                    deltaY = midY - pinchStartY;
                    // A step that would open a gap left of the image or pull its right edge inside
                    // the view is cancelled, not shortened; e.g. offsetX -20 and deltaX 30 give 10
                    // > 0, so deltaX becomes 0. When the image is narrower than the view, every
                    // horizontal step is cancelled.
                    if (offsetX + deltaX > 0) {
                        deltaX = 0;
                    } else if (viewWidth - (offsetX + deltaX) > scaledWidth) {
                        deltaX = 0;
                    }
                    if (offsetY + deltaY > 0) {
                        deltaY = 0;
                    } else if (viewHeight - (offsetY + deltaY) > scaledHeight) {
                        deltaY = 0;
                    }
                    Boolean zooming = false;
                    // This midpoint becomes the zoom focus for drawFitted.
                    saveMidpoint(event);
                    double currentSpacing = getFingerSpacing(event);
                    // Equal spacing counts as zooming out.
                    if (currentSpacing > lastSpacing) {
                        mode = MODE_ZOOM_IN;
                    } else {
                        mode = MODE_ZOOM_OUT;
                    }
                    // Zoom only inside the range baseScale to 4 * baseScale; at a limit the event
                    // becomes a pure pan. E.g. baseScale 0.5, scale 1.8 and spacing 200 to 240
                    // give ratio 1.2 and scale 2.16, clamped to 2.
                    if (mode == MODE_ZOOM_IN && scale < baseScale * 4
                            || mode == MODE_ZOOM_OUT && scale > baseScale) {
                        zooming = true;
                        zoomRatio = (float)(currentSpacing / lastSpacing);
                        scale *= zoomRatio;
                        if (scale > baseScale * 4) {
                            scale = baseScale * 4;
                        } else if (scale < baseScale) {
                            scale = baseScale;
                        }
                    } else {
                        mode = MODE_DRAG;
                    }
                    invalidate();
                    // lastSpacing moves only with an applied zoom, so after a limit the fingers
                    // must return to the old spacing before zooming the other way.
                    if (zooming) {
                        lastSpacing = currentSpacing;
                    }
                    saveInitialMidpoint(event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MODE_NONE re-fits and re-pixelates on every draw until a touch or a setter changes mode;
        // zoom modes first apply the pan step, then redraw at the new scale on top.
        switch (mode) {
            case MODE_PREVIEW:
                drawBrushPreview(canvas);
                break;
            case MODE_NONE:
                initMosaic(canvas);
                drawAndNotify(canvas);
                break;
            case MODE_ZOOM_IN:
            case MODE_ZOOM_OUT:
                drawTranslated(canvas);
                drawFitted(canvas);
                break;
            case MODE_DRAG:
                drawTranslated(canvas);
                break;
            case MODE_DRAW:
                drawMagnifier(canvas);
                break;
            case MODE_IDLE:
                drawAndNotify(canvas);
                break;
            default:
                canvas.drawBitmap(mosaicBitmap, matrix, null);
        }
    }

    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Moves under 4 bitmap pixels on both axes are ignored; otherwise a curve is added with the
     * last point as control, ending halfway to the new point, which smooths the stroke. E.g. last
     * (10, 10) and new (20, 10) end the curve at (15, 10).
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // quadTo stops halfway, so the line reaches the last sampled point before the path is
        // painted into mosaicCanvas, clearing those clear-layer pixels.
        path.lineTo(lastX, lastY);
        mosaicCanvas.drawPath(path, paint);
        path.reset();
    }

    private void drawMagnifier(Canvas canvas) {

        // Screen bounds of the displayed image.
        float top = offsetY;
        float bottom =  top + mosaicBitmap.getHeight() * scale;
        float left = offsetX;
        float right = left + mosaicBitmap.getWidth() * scale;

        float oriTx = touchX;
        float oriTy = touchY;
        float tx = touchX;
        float ty = touchY;

        // Move the magnifier to the other top corner when the finger reaches it
        if (touchX < 160 && touchY < 160 && leftSide) {
            leftSide = false;
        } else if (touchX > canvas.getWidth() - 160 && touchY < 160 && !leftSide) {
            leftSide = true;
        }

        // Clamp the loupe center so its 160-pixel window stays at least 80 pixels inside each
        // image edge; e.g. top 240 and touchY 250 give ty 320.
        if (touchY < top + 80 ||
                    touchY > bottom - 80 ||
                    touchX < left + 80 ||
                    touchX > right - 80) {

            if (touchY < top + 80) {
                ty = touchY + (top + 80 - touchY);
            }

            if (touchY > bottom - 80) {
                ty = touchY - (touchY - bottom + 80);
            }

            if (touchX < 80 + left) {
                tx = touchX + (80 + left - touchX);
            }

            if (touchX > right - 80) {
                tx = touchX - (touchX - right + 80);
            }
        }

        Path clipPath = new Path();
        clipPath.addRect(0, 0, 160, 160, Path.Direction.CW);

        // The main image is drawn before this frame's path reaches mosaicCanvas; the loupe, drawn
        // after, shows it.
        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(mosaicBitmap, matrix, null);

        // Paints the stroke so far while the finger moves, so the effect appears live; endStroke
        // paints it again when the finger lifts.
        mosaicCanvas.drawPath(path, paint);

        // Put the 160 x 160 loupe box in the chosen top corner and clip drawing to it.
        if (leftSide) {
            canvas.translate(0, 0);
        } else {
            canvas.translate(canvas.getWidth() - 160, 0);
        }

        canvas.clipPath(clipPath);

        // Shift so (tx, ty) lands at the box center (80, 80); content keeps the current scale.
        canvas.translate(80 - 1f / 1 * tx, 80 - 1f / 1 * ty);

        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(mosaicBitmap, matrix, null);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.mosaicdark));
        circlePaint.setStyle(Paint.Style.FILL);

        // Filled dot at the real touch point; it sits off center when the window was clamped at an
        // image edge.
        if (baseScale > 1) {
            canvas.drawCircle(oriTx, oriTy, 7.5f * baseScale * strokeMultiple, circlePaint);
        } else {
            canvas.drawCircle(oriTx, oriTy, 7.5f / baseScale * strokeMultiple, circlePaint);
        }

        circlePaint.setColor(getResources().getColor(R.color.mosaicblue));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4f);

        if (scale > 1) {
            canvas.drawCircle(oriTx, oriTy, 8f * baseScale * strokeMultiple, circlePaint);
        } else {
            canvas.drawCircle(oriTx, oriTy, 8f / baseScale * strokeMultiple, circlePaint);
        }

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2.5f);
        circlePaint.setColor(Color.WHITE);

        // Drawn in the shifted space, where tx - 80 maps to the box's left edge, so this outlines
        // the box inset by 1 pixel.
        canvas.drawRect(new RectF((tx - 80) + 1f, (ty - 80) + 1f, (tx + 80) - 1f, (ty + 80) - 1f), circlePaint);
    }

    /**
     * Rebuilds the matrix at the current scale, keeping the point under the pinch midpoint still.
     * An axis that showed narrower than the view in the previous frame is centered; otherwise the
     * offset becomes offset * r + mid * (1 - r), clamped so no gap opens at either edge. E.g.
     * offsetX -100, mid 500 and r 1.1 give -160, and bitmap point 600 / scale stays at screen x
     * 500.
     */
    private void drawFitted(Canvas canvas) {
        paint.setStrokeWidth(20f / scale * strokeMultiple);
        matrix.reset();
        matrix.postScale(scale, scale);
        float scaledW = mosaicBitmap.getWidth() * scale;
        float scaledH = mosaicBitmap.getHeight() * scale;
        float newX = 0f;
        float newY = 0f;
        if (scaledWidth < viewWidth) {
            newX = (viewWidth - scaledW) / 2;
        } else {
            newX = offsetX * zoomRatio + startMidX * (1f - zoomRatio);
            if (newX > 0f) {
                newX = 0f;
            } else if (viewWidth - newX > scaledW) {
                newX = viewWidth - scaledW;
            }
        }
        if (scaledHeight < viewHeight) {
            newY = (viewHeight - scaledH) / 2;
        } else {
            newY = offsetY * zoomRatio + startMidY * (1f - zoomRatio);
            if (newY > 0f) {
                newY = 0f;
            } else if (viewHeight - newY > scaledH) {
                newY = viewHeight - scaledH;
            }
        }
        matrix.postTranslate(newX, newY);
        offsetX = newX;
        offsetY = newY;
        // Stored for the next pan and zoom clamps.
        scaledWidth = scaledW;
        scaledHeight = scaledH;
        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(mosaicBitmap, matrix, null);
    }

    /**
     * Applies the pan step computed in onTouchEvent to the stored offset and draws both layers at
     * the current scale.
     */
    private void drawTranslated(Canvas canvas) {
        matrix.reset();
        float newX = offsetX + deltaX;
        float newY = offsetY + deltaY;
        matrix.postScale(scale, scale);
        matrix.postTranslate(newX, newY);
        offsetX = newX;
        offsetY = newY;
        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(mosaicBitmap, matrix, null);
    }

    /**
     * Fits the image into the view, sets baseScale, scale and the offsets, then pixelates
     * originalBitmap through the color arrays.
     */
    private void initMosaic(Canvas canvas) {
        if (mosaicBitmap != null) {
            matrix.reset();
            int bitmapW = mosaicBitmap.getWidth();
            int bitmapH = mosaicBitmap.getHeight();
            // Image fits: scale up by the smaller ratio and center it; e.g. view 1080 x 1920 and
            // bitmap 540 x 720 give ratios 2 and 2.67, so scale 2, dx 0 and dy 240.
            if (bitmapW <= viewWidth && bitmapH <= viewHeight) {
                float fitScale;
                if (viewWidth / (bitmapW * 1f) > viewHeight / (bitmapH * 1f)) {
                    fitScale = viewHeight / (bitmapH * 1f);
                } else {
                    fitScale = viewWidth / (bitmapW * 1f);
                }
                matrix.postScale(scale, scale);
                float dy = (viewHeight - bitmapH * fitScale) / 2;
                float dx = (viewWidth - bitmapW * fitScale) / 2;
                matrix.postTranslate(dx, dy);
                baseScale = fitScale;
                scale = fitScale;
                offsetX = dx;
                offsetY = dy;
            } else {
                // Image larger on some axis: fit the axis that overflows more and center the
                // other, whose offset keeps its value; e.g. bitmap 2000 x 1500 in 1080 x 1920
                // gives 920 > -420, scale 0.54 and dy 555.
                if (bitmapW - viewWidth > bitmapH - viewHeight) {
                    scale = viewWidth / (bitmapW * 1f);
                    matrix.postScale(scale, scale);
                    float dy = (viewHeight - bitmapH * scale) / 2;
                    matrix.postTranslate(0, dy);
                    baseScale = scale;
                    offsetY = dy;
                } else {
                    scale = viewHeight / (bitmapH * 1f);
                    matrix.postScale(scale, scale);
                    float dx = (viewWidth - bitmapW * scale) / 2;
                    matrix.postTranslate(dx, 0);
                    baseScale = scale;
                    offsetX = dx;
                }
            }
            scaledWidth = bitmapW * baseScale;
            scaledHeight = bitmapH * baseScale;

            System.out.println("===================" + scale);
            // Pixels go into [x][y] arrays, are block-averaged and written back, so a later
            // MODE_NONE draw averages an already pixelated image.
            color = new int[originalBitmap.getWidth()][originalBitmap.getHeight()];
            newColor = new int[originalBitmap.getWidth()][originalBitmap.getHeight()];
            for (int j = 0; j < originalBitmap.getHeight(); ++j) {
                for (int i = 0; i < originalBitmap.getWidth(); ++i) {
                    color[i][j] = originalBitmap.getPixel(i, j);
                }
            }

            fillMosaic(newColor, color);

            for (int i = 0; i < originalBitmap.getWidth(); i++) {
                for (int j = 0; j < originalBitmap.getHeight(); j++) {
                    originalBitmap.setPixel(i,j,newColor[i][j]);
                }
            }
            canvas.drawBitmap(originalBitmap, matrix, null);
            canvas.drawBitmap(mosaicBitmap, matrix, null);
            paint.setStrokeWidth(20f / scale * strokeMultiple);
        }
    }

    /**
     * Paints any pending path and draws a ring at the view center sized like the brush, so a new
     * strokeMultiple can be judged.
     */
    public void drawBrushPreview(Canvas canvas) {
        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(mosaicBitmap, matrix, null);

        mosaicCanvas.drawPath(path, paint);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.mosaicblue));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4f);

        if (scale > 1) {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, 8f * baseScale * strokeMultiple, circlePaint);
        } else {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, 8f / baseScale * strokeMultiple, circlePaint);
        }
    }

    /**
     * Switches to the brush preview until a touch or setIdleMode changes mode.
     */
    public void setStrokeMultiples(float multiples) {
        strokeMultiple = multiples;
        paint.setStrokeWidth(20f / scale * strokeMultiple);
        mode = MODE_PREVIEW;
        invalidate();
    }

    public void setIdleMode() {
        mode = MODE_IDLE;
        invalidate();
    }

    /**
     * Draws with the stored scale and offsets, then broadcasts an Intent with action "action_init"
     * through the activity on every such draw.
     */
    private void drawAndNotify(Canvas canvas) {
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(mosaicBitmap, matrix, null);
        Intent intent=new Intent("action_init");
        activity.sendBroadcast(intent);
    }

    /**
     * Distance between the first two pointers; offsets 3 and 4 give 5.
     */
    private double getFingerSpacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private void saveMidpoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        startMidX = (x0 + x1) / 2;
        startMidY = (y0 + y1) / 2;
    }

    private void saveInitialMidpoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        pinchStartX = (x0 + x1) / 2;
        pinchStartY = (y0 + y1) / 2;
    }

    /**
     * Returns a new ARGB_8888 copy of srcBitmap with overlayBitmap centered on it, or null when
     * srcBitmap is null. A larger overlay gets a negative offset and is cropped; e.g. a 100 x 100
     * src and 120 x 80 overlay draw it at (-10, 10).
     */
    public Bitmap mergeBitmaps(Bitmap srcBitmap, Bitmap overlayBitmap) {
        Bitmap bitmap = null;
        if (srcBitmap != null) {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            int w2 = overlayBitmap.getWidth();
            int h2 = overlayBitmap.getHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            canvas.drawBitmap(overlayBitmap, (w - w2) / 2, (h - h2) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return bitmap;
    }

    private Bitmap decodeBitmap(String imgPath, int width, int height) {
        return BitmapUtils.decodeSampled(getContext(), imgPath, width, height);
    }

    // Replaces each block of pixels with the block's average color
    private void fillMosaic(int[][] mb, int[][] pixels) {

        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();

        int heightGrid;
        // The last row and column of blocks shrink to what is left; e.g. width 100 gives blocks at
        // 0, 35 and 70 with widths 35, 35 and 30.
        for (int top = 0; top < height; top += heightGrid) {
            heightGrid = blockSize;

            while(top + heightGrid > height) {
                heightGrid--;
            }

            int widthGrid;
            for (int left = 0; left < width; left += widthGrid) {
                int red=0,green=0,blue=0;

                widthGrid = blockSize;

                while(left + widthGrid > width) {
                    widthGrid--;
                }

                for(int h = 0; h < heightGrid; h++) {
                    for(int w = 0; w < widthGrid; w++) {
                        red += Color.red(pixels[w+left][h+top]);
                        green += Color.green(pixels[w+left][h+top]);
                        blue += Color.blue(pixels[w+left][h+top]);
                    }
                }

                // Integer means per channel; Color.rgb makes each block fully opaque. The sums
                // stay within int, at most 35 * 35 * 255.
                int average = Color.rgb(red / (widthGrid * heightGrid), green / (widthGrid * heightGrid),
                        blue / (widthGrid * heightGrid));
                for(int i = 0; i < heightGrid; i++) {
                    for(int j = 0; j < widthGrid; j++) {
                        mb[j+left][i+top] = average;
                    }
                }
            }
        }
    }

    /**
     * Returns the array itself; null until initMosaic first runs.
     */
    public int[][] getColor() {
        return color;
    }

    public int[][] getNewColor() {
        return newColor;
    }

}
