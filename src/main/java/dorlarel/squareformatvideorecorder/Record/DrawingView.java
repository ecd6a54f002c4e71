/*
 * Overlay view that outlines one rectangle, in view pixels, while a touch flag is set.
 * setHaveTouch stores the flag and the rectangle, and the caller must invalidate the view to
 * redraw it.
 */
package dorlarel.squareformatvideorecorder.Record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DrawingView extends View {
    private boolean touched = false;
    private Rect touchBounds;
    private Paint paint;

    public DrawingView(Context c, AttributeSet a){
        super(c, a);

        paint = new Paint();
        paint.setColor(0xeed7d7d7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        touched = false;
    }

    public void setHaveTouch(boolean val, Rect rect){
        touched = val;
        touchBounds = rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // touchBounds is read only when touched is true, so a null rectangle is fine when the flag
        // is false.
        if (touched){
            canvas.drawRect(
                    touchBounds.left, touchBounds.top,
                    touchBounds.right, touchBounds.bottom,
                    paint);
        }
    }
}
