/*
 * Base for ListView-style adapters that keeps a caller-supplied List as the backing data and
 * creates an ArrayList on first insert if there is none. None of the add or remove methods calls
 * notifyDataSetChanged, so callers must notify for the view to update.
 */
package com.jalsaria.kongbase.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater layoutInflater;

    protected List<T> listItem;

    public BaseListAdapter(Context c, List<T> data) {
        context = c;
        layoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so later changes to it show up here.
        listItem = data;
    }

    public List<T> getData() {
        return this.listItem;
    }

    public void setData(List<T> data) {
        this.listItem = data;
    }

    public void addData(T data) {
        if (this.listItem == null) {
            this.listItem = new ArrayList<>();
        }
        this.listItem.add(data);
    }

    public void addData(int position, T data) {
        if (this.listItem == null) {
            this.listItem = new ArrayList<>();
        }
        // Positions past the end become an append: with 3 items, position 7 becomes 3.
        position = position >= listItem.size() ? listItem.size() : position;
        this.listItem.add(position, data);
    }

    public void removeData(T data) {
        if (this.listItem == null) {
            this.listItem = new ArrayList<>();
        }
        this.listItem.remove(data);
    }


    public void addData(int position, List<T> data) {
        if (data != null) {
            if (this.listItem == null) {
                this.listItem = new ArrayList<>();
            }
            // Unlike the single-item overload, position is not clamped here, so it must lie in
            // 0..size.
            this.listItem.addAll(position, data);
        }
    }

    @Override
    public int getCount() {
        return listItem != null ? listItem.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null only when there is no list.
        return listItem != null ? listItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
