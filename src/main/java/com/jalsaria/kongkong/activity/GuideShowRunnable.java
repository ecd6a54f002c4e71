/*
 * Builds a GuideOverlay with two callouts over ViewAdActivity; it must run after the target views
 * are laid out, because it reads their window positions at run time.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongkong.widgets.GuideOverlay;

/**
 * Points at the trading type and at the bar's share (own gift) or comments button.
 */
class GuideShowRunnable implements Runnable {
    private final ViewAdActivity activity;
    private final Context context;
    private final ViewGroup rootView;
    private final View holeView;
    private final View highlightView;

    GuideShowRunnable(ViewAdActivity activity, Context context, ViewGroup rootView, View holeView, View highlightView) {
        this.activity = activity;
        this.context = context;
        this.rootView = rootView;
        this.holeView = holeView;
        this.highlightView = highlightView;
    }

    @Override
    public void run() {
        // No overlay appears if the screen has started finishing by the time the task runs.
        if (activity.isFinishing()) {
            return;
        }
        GuideOverlay overlay = new GuideOverlay(context);
        // The first callout's text is fixed; the second one's text depends on isOwner, which is
        // read when the task runs and not when it is built.
        overlay.addGuide(highlightView, guide("运费怎么算？点这里看看"), location(highlightView));
        overlay.addGuide(holeView, guide(activity.isOwner ? "分享给好友，更快送出" : "看看大家怎么说"), location(holeView));
        overlay.show();
    }

    private TextView guide(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // Opaque white text, so the callout reads against the overlay.
        view.setTextColor(0xffffffff);
        return view;
    }

    private int[] location(View view) {
        int[] offset = new int[2];
        view.getLocationInWindow(offset);
        int[] root = new int[2];
        rootView.getLocationInWindow(root);
        // Only y is made relative to rootView and x stays relative to the window: a view at window
        // y 300 under a root at y 80 gives y 220.
        offset[1] -= root[1];
        return offset;
    }
}
