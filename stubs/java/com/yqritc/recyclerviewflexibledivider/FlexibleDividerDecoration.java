/*
 * Stand-in for the yqritc recyclerview-flexibledivider library (no registry serves it), written
 * from the app's calls only: a divider after each item, of a colour or drawable and a size that
 * may vary by position, hidden where a VisibilityProvider says so, and after the last item.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/**
 * Unlike the library, this has no color, paint or margin providers; a divider is only a drawable
 * or a filled rectangle.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;
    private final DrawableProvider drawableProvider;
    private final SizeProvider sizeProvider;
    private final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(int color, int size, boolean showLastDivider, DrawableProvider drawableProvider,
                                        SizeProvider sizeProvider, VisibilityProvider visibilityProvider) {
        paint.setColor(color);
        this.size = size;
        this.showLastDivider = showLastDivider;
        this.drawableProvider = drawableProvider;
        this.sizeProvider = sizeProvider;
        this.visibilityProvider = visibilityProvider;
    }

    protected boolean isShown(int position, RecyclerView parent) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < count - 1)
                && (visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent));
    }

    protected int getSize(int position, RecyclerView parent) {
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : size;
    }

    protected void draw(Canvas canvas, int position, RecyclerView parent, Rect bounds) {
        Drawable drawable = drawableProvider == null ? null : drawableProvider.drawableProvider(position, parent);
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } else {
            canvas.drawRect(bounds, paint);
        }
    }
}
