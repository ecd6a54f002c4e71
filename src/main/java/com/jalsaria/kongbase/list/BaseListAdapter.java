/*
 * Generic RecyclerView adapter base that keeps a possibly null item list and hands each item, with
 * the shared ItemEventListener and the adapter itself, to a BaseViewHolder through bindAll. Of the
 * methods that change the data, only addItems notifies RecyclerView.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected final Context context;
    protected List<T> items;
    private int maxCount = Integer.MAX_VALUE;
    ItemEventListener<T> listener;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; otherwise the size is capped at maxCount, which starts at
        // Integer.MAX_VALUE.
        return this.items != null ? Math.min(this.maxCount, this.items.size()) : 0;
    }

    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return this.items != null && this.items.size() > position ? this.items.get(position) : null;
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> items) {
        // Stores the caller's list itself and sends no change notification.
        this.items = items;
    }

    public void removeItem(T item) {
        if (this.items != null) {
            this.items.remove(item);
        }
    }

    public void addItems(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (items == null) {
            items = new ArrayList();
        }
        // The old size is where the new range starts: with 5 items and 3 added, RecyclerView is
        // told positions 5 to 7 are new.
        final int tempCount = items.size();
        items.addAll(list);

        notifyItemRangeInserted(tempCount, list.size());
    }

    public ItemEventListener<T> getListener() {
        return this.listener;
    }

    public void setListener(ItemEventListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        // The holder binds first, so onItemBound sees a fully bound holder.
        holder.bindAll(getItem(position), this.listener, this);
        if (this.listener != null) {
            this.listener.onItemBound(holder, this.getItem(position));
        }
    }

    /**
     * Only onItemClick must be implemented; long click returns false, leaving the event
     * unconsumed, and the other hooks do nothing.
     */
    public static abstract class ItemEventListener<S> {
        public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, S item);

        public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, S item) {
            return false;
        }

        public void onItemRecycled(RecyclerView.ViewHolder viewHolder, S item) {
        }

        public void onItemBound(RecyclerView.ViewHolder viewHolder, S item) {
        }
    }
}
