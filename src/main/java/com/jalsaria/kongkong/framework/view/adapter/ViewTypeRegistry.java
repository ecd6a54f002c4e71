/*
 * Maps a style name to an AbsViewHolder class and to an int view type, where the view type is the
 * hash of the class name. A reverse map turns a view type back into its name. createViewHolder
 * builds the class reflectively through its (ViewGroup, ItemEventListener) constructor.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ViewTypeRegistry {
    private Map<String, Class<? extends AbsViewHolder>> classByName = null;
    private Map<String, Integer> hashByName = null;
    private Map<Integer, String> nameByHash = null;
    private Class<? extends AbsViewHolder> defaultClass = null;

    public ViewTypeRegistry() {
        classByName = new HashMap<>();
        hashByName = new HashMap<>();
        nameByHash = new HashMap<>();
    }

    public void register(String type, Class<? extends AbsViewHolder> clazz) {
        // The hash comes from the class name, not the style name. If two styles register the same
        // class, they share a hash, and nameByHash keeps the last style registered.
        int s = clazz.getName().hashCode();
        classByName.put(type, clazz);
        hashByName.put(type, s);
        nameByHash.put(s, type);
    }

    public String getNameForHash(int hash) {
        return nameByHash.get(hash);
    }

    public int getHashForName(String name) {
        Integer i = hashByName.get(name);
        // Unknown names give 0, the same value BaseRecyclerAdapter uses when there is no delegate.
        return i == null ? 0 : i;
    }

    public AbsViewHolder createViewHolder(ViewGroup parent, String type, BaseRecyclerAdapter.ItemEventListener listener) {
        Class<? extends AbsViewHolder> holderClass = classByName.get(type);
        if (holderClass == null) {
            // This covers both an unregistered name and a null name.
            holderClass = defaultClass;
        }

        if (holderClass != null) {
            try {
                // getConstructor only finds public constructors. Any failure is printed and the
                // method returns null, which lets callers fall back to another holder.
                Constructor<? extends AbsViewHolder> ctor = holderClass.getConstructor(ViewGroup.class, BaseRecyclerAdapter.ItemEventListener.class);
                Object obj = ctor.newInstance(parent, listener);
                if (obj instanceof AbsViewHolder) {
                    return (AbsViewHolder) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
