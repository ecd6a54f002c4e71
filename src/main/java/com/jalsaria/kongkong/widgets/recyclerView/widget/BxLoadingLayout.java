/*
 * Pull-to-refresh header view inflated from a layout resource. The pull library calls onPull while
 * the user drags, refreshing once a refresh starts and reset when it ends, and each call only
 * swaps the line of state text.
 */
package com.jalsaria.kongkong.widgets.recyclerView.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.jalsaria.kongkong.widgets.R;

/**
 * Pull-to-refresh header: a background (rootView), an optional background image (rootImage) and
 * a line of state text.
 */
public class BxLoadingLayout extends FrameLayout implements ILoadingLayout {
    /**
     * Protected so subclasses can restyle the header's background and image.
     */
    protected View rootView;
    protected ImageView rootImage;
    private final TextView stateText;

    public BxLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bx_loading_layout, this);
        rootView = findViewById(R.id.loading_root);
        rootImage = (ImageView) findViewById(R.id.loading_image);
        stateText = (TextView) findViewById(R.id.loading_text);
    }

    @Override
    public void onPull(boolean releaseToRefresh) {
        // One text while the drag is still short of the refresh point, another once letting go
        // would refresh.
        stateText.setText(releaseToRefresh ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void refreshing() {
        stateText.setText("正在刷新...");
    }

    @Override
    public void reset() {
        stateText.setText("");
    }
}
