/*
 * RelativeLayout that captures its own content as a bitmap through the drawing cache, and
 * overrides getAlpha and setAlpha to keep the value in a field that FloatViewService uses as the
 * start of its fade animations.
 */
package com.jalsaria.kongkong.debug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScreenShotView extends RelativeLayout {
    /**
     * Starts at 1; only setAlpha changes it.
     */
    float alpha = 1f;

    public ScreenShotView(Context context) {
        super(context);
    }

    public ScreenShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenShotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Bitmap getScreenshot() {
        return captureBitmap(getWidth(), getHeight());
    }

    /**
     * Turns on the drawing cache, rebuilds it, and returns the view's cached bitmap.
     */
    public Bitmap captureBitmap(int screenWidth, int screenHeight) {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        return getDrawingCache();
    }

    @Override
    public float getAlpha(){
        return alpha;
    }

    @Override
    public void setAlpha(float alpha){
        this.alpha = alpha;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
