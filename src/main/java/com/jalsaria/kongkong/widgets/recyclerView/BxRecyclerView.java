/*
 * A RecyclerView that always installs a HeaderFooterAdapter around the caller's adapter, adding
 * one slot before the items for header views and one after them for footer views. ensureAdapter
 * creates the wrapper lazily, so headers and footers can be added before any adapter is set, and
 * they survive setAdapter, which only swaps the wrapped adapter. A GridLayoutManager is replaced
 * by a HeaderFooterGridLayoutManager so both slots span a full row.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BxRecyclerView extends RecyclerView {

    public BxRecyclerView(Context context) {
        super(context);
    }

    public BxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The same wrapper is reused on every call, which keeps the added views; with null, only
        // the two slots remain.
        ensureAdapter();
        headerFooterAdapter.setWrappedAdapter(adapter);
        super.setAdapter(headerFooterAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            // The copy takes span count, orientation and reverse layout from the given manager,
            // and it is the copy that is attached.
            GridLayoutManager gridLayoutManager = new HeaderFooterGridLayoutManager(getContext(),
                    (GridLayoutManager) layout);
            super.setLayoutManager(gridLayoutManager);
        } else {
            super.setLayoutManager(layout);
        }
    }

    public ViewGroup getHeaderParent() {
        ensureAdapter();
        return headerFooterAdapter.getHeaderParent();
    }

    public ViewGroup getFooterParent() {
        ensureAdapter();
        return headerFooterAdapter.getFooterParent();
    }

    public void addHeader(View view) {
        ensureAdapter();
        headerFooterAdapter.addHeader(view);
    }

    public void addFooter(View view) {
        ensureAdapter();
        headerFooterAdapter.addFooter(view);
    }

    /**
     * Counts added header views, not slots, and gives 0 before the wrapper exists.
     */
    public int getHeaderCount() {
        return headerFooterAdapter == null ? 0 : headerFooterAdapter
                .getHeaderCount();
    }

    public int getFooterCount() {
        return headerFooterAdapter == null ? 0 : headerFooterAdapter
                .getFooterCount();
    }

    /**
     * Includes the two slots: 10 wrapped items give 12.
     */
    public int getTotalItemCount() {
        return headerFooterAdapter == null ? 0 : headerFooterAdapter.getItemCount();
    }

    HeaderFooterAdapter headerFooterAdapter;

    private void ensureAdapter() {
        if (headerFooterAdapter == null) {
            headerFooterAdapter = new HeaderFooterAdapter(getContext(), null);
        }
    }
}
