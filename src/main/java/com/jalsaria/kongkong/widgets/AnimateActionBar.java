package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A ActionBar that has two layout(start and end layout).
 * the ActionBar has a default maximum offset to do animation,
 * you can set your own animate to end offset by adjust the attribute AnimateActionBar_actionbarAnimateMaxY.
 */
public class AnimateActionBar extends RelativeLayout {

    View startView;
    View endView;
    /**
     * In pixels. 500 is used when the attribute is absent.
     */
    float animateMaxY = 500;
    int startLayoutId;
    int endLayoutId;

    public AnimateActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AnimateActionBar);
        animateMaxY = t.getDimensionPixelSize(R.styleable.AnimateActionBar_actionbarAnimateMaxY, 500);
        // -1 marks a missing layout id, which makes onFinishInflate throw.
        startLayoutId = t.getResourceId(R.styleable.AnimateActionBar_layoutStart, -1);
        endLayoutId = t.getResourceId(R.styleable.AnimateActionBar_layoutEnd, -1);
        t.recycle();
    }

    public AnimateActionBar(Context context) {
        this(context, null);
    }

    public AnimateActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views must be among this bar's inflated children, so this lookup cannot move to the
        // constructor.
        startView = findViewById(startLayoutId);
        endView = findViewById(endLayoutId);

        if (startView == null || endView == null) {
            throw new NullPointerException("attribute AnimateActionBar_layoutStart and AnimateActionBar_layoutEnd cannot be null");
        }

        // start in the initial state: start layout shown, end layout hidden
        startView.setAlpha(1.0F);
        endView.setAlpha(0.0F);
    }

    /**
     * Always uses a hardware layer, whatever type is requested.
     */
    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Requests for a software layer or no layer are ignored.
        super.setLayerType(LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
