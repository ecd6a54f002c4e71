/*
 * Camera preview surface that turns a tap into a focus area. On ACTION_DOWN, once a listener is
 * set, it builds a 200-pixel square around the touch point, converts it to the camera's coordinate
 * space and passes it to the listener. If a DrawingView is attached, it outlines the square there
 * for one second.
 */
package dorlarel.squareformatvideorecorder.Record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class PreviewSurfaceView extends SurfaceView {

    private boolean hasListener = false,
            hasDrawingView = false;
    private RecordFragment.FocusListener listener;
    private DrawingView drawingView;

    public PreviewSurfaceView(Context c, AttributeSet a){
        super(c, a);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int width, int height) {
        // Uses the sizes from the parent's specs as given, whatever their mode, so the view fills
        // the space it is offered.
        int w = MeasureSpec.getSize(width);
        int h = MeasureSpec.getSize(height);

        this.setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (hasListener && event.getAction() == MotionEvent.ACTION_DOWN) {
            float eventX = event.getX();
            float eventY = event.getY();
            float size = 100.0f;
            float left = eventX - size;
            float top = eventY - size;
            float right = eventX + size;
            float bottom = eventY + size;
            // With a 1000-pixel-wide view and a touch at x=500, the square spans 400..600 pixels,
            // which maps to -200..200.
            Rect pixelRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
            // Map view coordinates to the camera's -1000..1000 focus area space
            Rect focusRect = new Rect(
                    pixelRect.left * 2000 / this.getWidth() - 1000,
                    pixelRect.top * 2000 / this.getHeight() - 1000,
                    pixelRect.right * 2000 / this.getWidth() - 1000,
                    pixelRect.bottom * 2000 / this.getHeight() - 1000);
            listener.onFocusArea(focusRect);

            if (hasDrawingView) {
                drawingView.setHaveTouch(true, pixelRect);
                drawingView.invalidate();

                // The handler posts to the looper of the thread that delivers the touch, so the
                // outline is cleared on that thread after 1000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                        drawingView.invalidate();
                    }
                }, 1000);
            }
        }

        // Returning false means this view does not take the gesture, so later events of the same
        // touch are not delivered here.
        return false;
    }

    public void setListener(RecordFragment.FocusListener listener){
        this.listener = listener;
        hasListener = true;
    }

    public void setDrawingView(DrawingView dv){
        drawingView = dv;
        hasDrawingView = true;
    }
}
