/*
 * Draws a filled rounded rectangle covering the whole view, with 13 px corner radii, in a settable
 * color that defaults to the theme's colorPrimary.
 */
package com.jalsaria.kongkong.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsaria.kongkong.R;

public class RadianView extends View {

    /**
     * -1 marks "not set yet"; onDraw replaces it with colorPrimary once and keeps that value
     * afterwards.
     */
    private int color = -1;

    public RadianView(Context context) {
        super(context);
    }

    public RadianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());

        Paint paint = new Paint();
        if (color == -1) {
            color = getContext().getResources().getColor(R.color.colorPrimary);
        }
        paint.setColor(color);

        canvas.drawRoundRect(rectF, 13, 13, paint);
    }

    /**
     * Takes effect on the next draw; this method does not request one itself.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
