package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager built from another GridLayoutManager's values, for lists wrapped in
 * HeaderFooterAdapter.
 */
public class HeaderFooterGridLayoutManager extends GridLayoutManager {

    final GridLayoutManager originalManager;

    public HeaderFooterGridLayoutManager(Context context, final GridLayoutManager manager) {
        super(context, manager.c(), manager.h(),
                manager.i());
        originalManager = manager;
        a(new SpanSizeLookup() {
            @Override
            public int a(int position) {
                // header and footer take the whole row
                if (position == 0) {
                    return HeaderFooterGridLayoutManager.this.c();
                } else if (position == HeaderFooterGridLayoutManager.this.H() - 1) {
                    return HeaderFooterGridLayoutManager.this.c();
                } else {
                    // The wrapped manager's lookup is read on every call, so later changes to it
                    // take effect.
                    final SpanSizeLookup wrappedSpanSizeLookup = manager
                            .b();
                    return wrappedSpanSizeLookup.a(position);
                }
            }
        });
    }

}
