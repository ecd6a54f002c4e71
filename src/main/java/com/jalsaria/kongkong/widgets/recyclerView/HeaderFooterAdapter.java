/*
 * Wraps another adapter and shows its items between two fixed slots: position 0 holds a vertical
 * LinearLayout of header views, and the last position holds one of footer views. Positions in
 * between map to the wrapped adapter at position minus one, for view types, binding and, through
 * dataObserver, change notifications. Holder lifecycle calls reach the wrapped adapter only for
 * holders it created. Header and footer views are added to the two containers, so adding one
 * changes no item position.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterAdapter(
            final Context context,
            final RecyclerView.Adapter wrapped) {
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // Keeps the header slot one pixel tall even when it has no header views.
        headerContainer.setMinimumHeight(1);
        // Full-span params make each slot cover every column under a StaggeredGridLayoutManager.
        headerContainer.setLayoutParams(createFullSpanParams());
        footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setLayoutParams(createFullSpanParams());
        // Registers the observer on the initial wrapped adapter; null is allowed.
        setWrappedAdapter(wrapped);
    }

    // True for the header and footer holders
    private static boolean isHeaderOrFooter(final RecyclerView.ViewHolder holder) {
        return holder instanceof FooterViewHolder
                || holder instanceof HeaderViewHolder;
    }

    /**
     * The observer moves from the old adapter to the new one, so only the current adapter's
     * changes are forwarded. With null, only the header and footer slots are shown.
     */
    void setWrappedAdapter(final RecyclerView.Adapter wrapped) {
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrappedAdapter = wrapped;
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    private StaggeredGridLayoutManager.LayoutParams createFullSpanParams() {
        final StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        p.setFullSpan(true);
        return p;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            // -1 and -2 come from getItemViewType(position). Every other type goes to the wrapped adapter, so it
            // must not use -1 or -2 itself.
            case -2:
                // Each slot holder wraps one of the two containers this adapter owns, so the same
                // container view is reused rather than inflated.
                holder = new HeaderViewHolder(footerContainer);
                break;
            case -1:
                holder = new FooterViewHolder(headerContainer);
                break;
            default:
                // Creation goes through an overridable method, and binding likewise goes through
                // bindWrapped.
                holder = createWrappedViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public RecyclerView.ViewHolder createWrappedViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && !(holder instanceof FooterViewHolder)
                && !(holder instanceof HeaderViewHolder)) {
            // Only wrapped holders are bound, at position minus one; slot holders need no binding
            // because their containers already hold the views.
            bindWrapped(holder, position - 1);
        }
    }

    public void bindWrapped(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public final int getItemViewType(final int position) {
        // -1 marks the header slot, -2 the footer slot
        if (position == 0) {
            return -1;
        }
        // With a null wrapped adapter the count is 2, so positions 0 and 1 return -1 and -2 and
        // the wrapped adapter is never asked. With 3 wrapped items the count is 5, position 4 is
        // the footer slot, and position 2 maps to wrapped position 1.
        if (position == getItemCount() - 1) {
            return -2;
        }
        return wrappedAdapter
                .getItemViewType(position - 1);
    }

    @Override
    public final int getItemCount() {
        final int footerCount = 1;
        final int headerCount = 1;
        // There is always one header slot and one footer slot, whether or not any views were
        // added.
        return (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount()) + footerCount + headerCount;
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        // Slot holders are not passed on, because the wrapped adapter did not create them.
        if (!isHeaderOrFooter(holder)) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if (!isHeaderOrFooter(holder)) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        if (!isHeaderOrFooter(holder)) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The null check is needed because the wrapper can be attached before any adapter is
        // wrapped.
        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Counts views added through addHeader, not the single header slot.
     */
    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    ViewGroup getHeaderParent() {
        return headerContainer;
    }

    ViewGroup getFooterParent() {
        return footerContainer;
    }

    /**
     * Adds without a duplicate check, unlike addFooter.
     */
    public void addHeader(final View view) {
        headers.add(view);
        headerContainer.addView(view);
    }

    public void addFooter(final View view) {
        // The list and the container are checked separately, so adding the same footer twice keeps
        // one copy in each.
        if (!containsView(footers, view)) {
            footers.add(view);
        }
        if (!hasChildView(footerContainer, view)) {
            footerContainer.addView(view);
        }
    }

    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();

    /**
     * Returns false for a null or empty list or a null view, without throwing.
     */
    static boolean containsView(final List<View> views, final View view) {
        return views != null && views.size() != 0 && view != null
                && views.contains(view);
    }

    static boolean hasChildView(final ViewGroup vg, final View view) {
        return vg != null && view != null && vg.indexOfChild(view) != -1;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }

    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Forwards the wrapped adapter's changes with each position moved up by one for the header
     * slot; for example, inserting 2 items at wrapped position 0 is reported as an insert at 1.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            HeaderFooterAdapter.this.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }

    };
}
