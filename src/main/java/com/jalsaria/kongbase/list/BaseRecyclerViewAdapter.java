/*
 * RecyclerView adapter base that holds a list of T, caps how many rows show, and leaves binding to
 * AbstractViewHolder. Each bind passes the item, the shared OnItemEventListener and this adapter
 * to the holder's fillView, then reports the item as displayed. The data methods change the list
 * without notifying the view.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbstractViewHolder<T>> {

    List<T> items;

    OnItemEventListener<T> listener;

    protected final Context context;

    /**
     * Caps getItemCount: 50 items with a limit of 10 bind only the first 10.
     */
    private int displayLimit = Integer.MAX_VALUE;

    public BaseRecyclerViewAdapter(Context context) {
        // Starts with an empty list so the add methods work; with a null list they do nothing.
        this(context, new ArrayList<T>());
    }

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }



    public void setDisplayLimit(int limit) {
        displayLimit = limit;
    }

    public void disableDisplayLimit() {
        displayLimit = Integer.MAX_VALUE;
    }


    @Override
    public int getItemCount() {
        return items != null ? Math.min(displayLimit,items.size()) : 0;
    }

    public T getItem(int position) {
        // Returns null for positions past the end.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public List<T> getData() {
        return this.items;
    }


    public void setData(List<T> data) {
        this.items = data;
    }

    public void clearData() {
        if (this.items != null) {
            this.items.clear();
        }
    }
    public void addData(T data) {
        if (this.items != null) {
            this.items.add(data);
        }
    }

    public void addData(int location,T data) {
        if (this.items != null) {
            this.items.add(location,data);
        }
    }

    public void removeData(T data) {
        if (this.items != null) {
            this.items.remove(data);
        }
    }

    public OnItemEventListener<T> getOnItemClickListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemEventListener<T> listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(AbstractViewHolder<T> holder, int position) {
        holder.fillView(getItem(position), listener, this);
        if (listener != null) {
            // Fires on each bind, so it repeats as rows are recycled.
            listener.onItemDisplay(holder, getItem(position));
        }
    }

    /**
     * Click and long-click must be implemented; the other events have empty defaults.
     */
    public static abstract class OnItemEventListener<S> {

        public abstract void onItemClicked(RecyclerView.ViewHolder holder, S data);

        public abstract boolean onItemLongClicked(RecyclerView.ViewHolder holder, S data);

        public void onSubItemClicked(RecyclerView.ViewHolder holder, S data) {

        }

        public void onItemDisplay(RecyclerView.ViewHolder holder, S data) {

        }

        public void onItemActionClicked(View view, RecyclerView.ViewHolder holder, S data) {

        }

        public void onItemChecked(RecyclerView.ViewHolder holder, S data,boolean isChecked){

        }
    }
}
