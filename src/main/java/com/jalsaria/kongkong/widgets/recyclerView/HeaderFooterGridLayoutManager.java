/*
 * A GridLayoutManager built from another grid manager's settings, whose span lookup gives the
 * HeaderFooterAdapter's first and last positions a full row and passes every other position to the
 * original manager's lookup at position minus one.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class HeaderFooterGridLayoutManager extends GridLayoutManager {

    final GridLayoutManager originalManager;

    public HeaderFooterGridLayoutManager(Context context, final GridLayoutManager manager) {
        super(context, manager.getSpanCount(), manager.getOrientation(),
                manager.getReverseLayout());
        originalManager = manager;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header and footer take the whole row
                if (position == 0) {
                    return HeaderFooterGridLayoutManager.this.getSpanCount();
                } else if (position == HeaderFooterGridLayoutManager.this.getItemCount() - 1) {
                    return HeaderFooterGridLayoutManager.this.getSpanCount();
                } else {
                    // The lookup is read on each call, so a lookup set on the original manager
                    // later still applies. Example: 7 wrapped items give 9 positions; position 8
                    // spans the row, and position 4 asks the original lookup for 3.
                    final SpanSizeLookup wrappedSpanSizeLookup = manager
                            .getSpanSizeLookup();
                    return wrappedSpanSizeLookup.getSpanSize(position - 1);
                }
            }
        });
    }

}
