/*
 * Stand-in: the plain header of the pull-to-refresh stand-in, one line of text.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

class TextLoadingLayout extends TextView implements ILoadingLayout {

    TextLoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onPull(boolean releaseToRefresh) {
        setText(releaseToRefresh ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void refreshing() {
        setText("正在刷新...");
    }

    @Override
    public void reset() {
        setText("");
    }
}
