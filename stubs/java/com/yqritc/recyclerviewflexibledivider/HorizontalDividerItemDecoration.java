/*
 * Stand-in for the yqritc recyclerview-flexibledivider library (no registry serves it): dividers
 * below the items of a vertical list, made by its Builder.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    HorizontalDividerItemDecoration(Builder builder) {
        super(builder.color, builder.size, builder.showLastDivider, builder.drawableProvider, builder.sizeProvider,
                builder.visibilityProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, isShown(position, parent) ? getSize(position, parent) : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isShown(position, parent)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + (int) child.getTranslationY();
                draw(canvas, position, parent, new Rect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + getSize(position, parent)));
            }
        }
    }

    /**
     * The library's Builder also offers margins, a Paint and color or paint providers; none of
     * these exist here.
     */
    public static class Builder {
        private final Context context;
        /**
         * With no colour or drawable set, this draws light grey; the library instead falls back to
         * the theme's listDivider drawable.
         */
        private int color = Color.LTGRAY;
        private int size = 2;
        private boolean showLastDivider;
        private DrawableProvider drawableProvider;
        private SizeProvider sizeProvider;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(context.getResources().getColor(colorId));
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public Builder drawableProvider(DrawableProvider provider) {
            drawableProvider = provider;
            return this;
        }

        public Builder sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
