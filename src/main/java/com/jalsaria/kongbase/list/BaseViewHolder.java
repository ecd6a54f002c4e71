/*
 * Base holder that binds an item and wires up row taps. The adapter calls bindAll, which forwards
 * to bind; bind calls bindData so the subclass can draw the item, then sets click and long-click
 * listeners that pass this holder and the item to the adapter's listener.
 */
package com.jalsaria.kongbase.list;

import android.view.View;

/**
 * Holder for BaseListAdapter and the pager adapters. Subclasses have a public (ViewGroup)
 * constructor, so StyleRegistry can build them, and bind their item in bindData.
 */
public abstract class BaseViewHolder<T> extends AbstractViewHolder<T> {

    /**
     * Nested adapters some holders build their own rows or pages with.
     */
    protected MultiStyleAdapter<T> adapter;
    protected MultiStyleAdapter<T> presenter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the adapter for each bind.
     */
    public void bindAll(T item, BaseListAdapter.ItemEventListener<T> listener, BaseListAdapter parent) {
        // Ignores parent; a subclass that needs the enclosing adapter overrides this method.
        bind(item, listener);
    }

    /**
     * Binds the item, then hands a tap on the row to listener.onItemClick and a long tap to
     * listener.onItemLongClick.
     */
    public void bind(final T item, final BaseListAdapter.ItemEventListener<T> listener) {
        bindData(item);
        // The listeners are set on every bind and replace the previous ones, so a recycled row
        // reports the item it now shows, not the one it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the row stays clickable but a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(BaseViewHolder.this, item);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, so the long tap is not consumed.
                return listener != null && listener.onItemLongClick(BaseViewHolder.this, item);
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to draw the item.
     */
    public void bindData(T item) {
    }
}
