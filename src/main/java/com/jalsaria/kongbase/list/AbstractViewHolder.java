/*
 * Base view holder that binds one item of type T and wires its click handling.
 * BaseRecyclerViewAdapter calls the three-argument fillView, which runs the adapter-aware overload
 * and then the listener overload. The listener overload stores the listener, calls the plain
 * fillView for subclass binding, then either hands the listener to the holder's own adapter or
 * attaches click and long-click handlers to itemView.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class AbstractViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    protected BaseRecyclerViewAdapter<T> adapter;

    protected BaseRecyclerViewAdapter.OnItemEventListener<T> listener;

    public AbstractViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * Null or empty text clears the view; any other text is parsed as HTML, so its markup is
     * rendered.
     */
    protected static void setText(TextView v, String text) {
        if (v != null) {
            if (TextUtils.isEmpty(text)) {
                v.setText("");
            } else {
                v.setText(Html.fromHtml(text));
            }
        }
    }

    /**
     * True only when both lists are non-null, the same size and equal element by element; a null
     * element in arr1 gives false even if arr2 has null in that slot.
     */
    protected static boolean listEquals(List<?> arr1, List<?> arr2) {
        if (arr1 == null || arr2 == null || arr1.size() != arr2.size()) {
            return false;
        }

        for (int i = 0; i < arr1.size(); i++) {
            if (arr1.get(i) == null || !arr1.get(i).equals(arr2.get(i))) {
                return false;
            }
        }

        return true;
    }



    public void fillView(T data) {

    }

    public void fillView(T data, BaseRecyclerViewAdapter parentAdapter) {
    }

    public void fillView(final T item, final BaseRecyclerViewAdapter.OnItemEventListener<T> listener, BaseRecyclerViewAdapter parentAdapter) {
        fillView(item, parentAdapter);
        fillView(item, listener);
    }

    public void fillView(final T item, final BaseRecyclerViewAdapter.OnItemEventListener<T> listener) {
        this.listener = listener;
        fillView(item);

        // With a nested adapter set, the listener goes to it and it redraws; itemView then gets no
        // handlers here.
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
            adapter.notifyDataSetChanged();
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(AbstractViewHolder.this, item);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false with no listener, so the long click is not consumed.
                    return listener != null && listener.onItemLongClicked(AbstractViewHolder.this, item);
                }
            });

            setSubItemOnClickListener(item, listener);
            setActionView(item, listener);
        }
    }

    protected void setActionView(T item, BaseRecyclerViewAdapter.OnItemEventListener<T> listener) {


    }

    public void setSubItemOnClickListener(T t, BaseRecyclerViewAdapter.OnItemEventListener<T> listener) {

    }



}
