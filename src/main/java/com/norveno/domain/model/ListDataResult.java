/*
 * Holds a list of items together with endFlag and lastId, which the methods here neither read nor
 * set. Every mutator creates items as an ArrayList on first use, so size reports 0 while the list
 * is still null.
 */
package com.norveno.domain.model;

import java.util.ArrayList;
import java.util.List;

public class ListDataResult<T>  {
    public List<T> items;
    public boolean endFlag;
    public long lastId;

    public int size() {
        return items == null ? 0 : items.size();
    }

    /**
     * Copies only the other result's items; its endFlag and lastId are ignored. A null argument
     * changes nothing.
     */
    public void addAll(ListDataResult<T> data) {
        if (data != null) {
            if (items == null)
                items = new ArrayList<>();
            if (data.items != null)
                items.addAll(data.items);
        }
    }

    public void addAll(List<T> data) {
        if (data != null) {
            if (items == null)
                items = new ArrayList<>();
            items.addAll(data);
        }
    }

    public void addAll(int index, List<T> data) {
        if (data != null) {
            if (items == null)
                items = new ArrayList<>();
            items.addAll(index, data);
        }
    }

    /**
     * Null elements are dropped silently, unlike addAll, which keeps any nulls inside the passed
     * list.
     */
    public void add(T data) {
        if (data != null) {
            if (items == null)
                items = new ArrayList<>();
            items.add(data);
        }
    }

    public void add(int index, T data) {
        if (data != null) {
            if (items == null)
                items = new ArrayList<>();
            items.add(index, data);
        }
    }

    public void remove(int index) {
        if (items == null)
            items = new ArrayList<>();
        items.remove(index);
    }

    public T get(int index) {
        return items == null ? null : items.get(index);
    }
}
