/*
 * Base for tree-shaped selectable items: each wraps a value, points at its parent and records its
 * depth, while subclasses supply the title, icon and child levels. Equality depends only on the
 * wrapped items. The static transfer helpers build instances reflectively from raw values.
 */
package com.jalsaria.kongbase.data;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionItem<T> {

    protected final T item;
    protected final SelectionItem<T> parent;
    protected int level = 0;

    public SelectionItem(T item, SelectionItem<T> parent, int level) {
        this.item = item;
        this.parent = parent;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public T getItem() {
        return item;
    }

    public SelectionItem<T> getParent() {
        return parent;
    }

    public abstract String getItemTitle();

    public abstract Bitmap getItemIcon();

    public abstract List<? extends SelectionItem<T>> getNextLevel(Context context);

    public abstract List<? extends SelectionItem<T>> getNextLevelFromNetwork(Context context);

    public abstract boolean isLastLevel();

    @Override
    public boolean equals(Object o) {
        // Any two SelectionItems match when their wrapped items are equal, whatever their parent
        // or level; a null item never equals anything, not even itself.
        if (!(o instanceof SelectionItem)) {
            return false;
        }
        if (item != null) {
            return item.equals(((SelectionItem) o).getItem());
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<SelectionItem> transfer(List<T> items, Class<? extends SelectionItem<T>> clazz) {
        if (items == null)
            return null;

        List<SelectionItem> result = new ArrayList<SelectionItem>();
        // Elements map one to one, so a failed conversion leaves a null entry in the result list.
        for (T item : items)
            result.add(transfer(item, clazz));

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> SelectionItem transfer(T item, Class<? extends SelectionItem<T>> clazz) {
        SelectionItem<T> result;
        try {
            // Looks up a public constructor whose parameters are exactly the item's runtime class,
            // SelectionItem and int, then passes a null parent and level -1. If lookup or
            // construction fails, including for a null item, the stack trace is printed and null
            // returned.
            result = clazz.getConstructor(new Class[] {item.getClass(), SelectionItem.class, int.class}).newInstance(item, null, -1);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
