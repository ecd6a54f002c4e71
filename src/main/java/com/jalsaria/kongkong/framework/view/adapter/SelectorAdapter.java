/*
 * AdapterDelegate for Selector items, meant to be combined with an adapter. getItemViewType turns
 * a GeneralItemSelector's style string into a view type through a ViewTypeRegistry.
 * createViewHolder maps that view type back to a style and builds the registered holder class by
 * reflection, falling back to DefaultAbsViewHolder. Item ids come from the selector's "id" content
 * entry. Subclasses register their styles in init() and may override the no-op click callbacks.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

public abstract class SelectorAdapter implements TypedRecyclerAdapter.TypedEventListener<Selector>, BaseRecyclerAdapter.AdapterDelegate {
    ViewTypeRegistry viewTypeRegistry = new ViewTypeRegistry();

    @Override
    public long getItemId(Object selector) {
        return getSelectorId((Selector) selector);
    }

    @Override
    public Object createViewHolder(ViewGroup parent, int viewType, BaseRecyclerAdapter.ItemEventListener listener) {
        return createSelectorViewHolder(parent, viewType, listener);
    }

    /**
     * The registry field is already initialized when init() runs, but fields declared in a
     * subclass are not.
     */
    public SelectorAdapter() {
        init();
    }

    abstract public void init();

    protected void registerViewType(String type, Class<? extends AbsViewHolder> clazz) {
        viewTypeRegistry.register(type, clazz);
    }

    public abstract Selector getSelector(int position);

    public void onItemClick(int position, Selector selector) {

    }

    public void onChildViewClick(View prebuild, int position, Selector selector) {

    }

    public void onCustomEvent(String style, int position, Selector selector) {

    }

    public AbsViewHolder createSelectorViewHolder(ViewGroup parent, int viewType, BaseRecyclerAdapter.ItemEventListener<Selector> listener) {
        // viewType is the hash that the registry assigned in register(). An unknown hash gives a
        // null name, and the registry then tries its default class.
        String name = viewTypeRegistry.getNameForHash(viewType);
        AbsViewHolder holder = viewTypeRegistry.createViewHolder(parent, name, listener);

        // When no holder can be built, this default layout is used, so creation never returns
        // null.
        if (holder == null) {
            holder = new DefaultAbsViewHolder(parent);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Selector selector = getSelector(position);
        // Selectors that are not GeneralItemSelector, and styles that were never registered, both
        // get view type 0.
        int id = 0;
        if (selector instanceof GeneralItemSelector) {
            String style = ((GeneralItemSelector) selector).getStyle();
            id = viewTypeRegistry.getHashForName(style);
        }

        return id;
    }

    public long getSelectorId(Selector selector) {
        GeneralItemSelector selectorItemCrazy = null;
        long id = 0;

        if (selector != null && selector instanceof GeneralItemSelector) {
            selectorItemCrazy = (GeneralItemSelector) selector;
        }

        // A missing "id" entry leaves the id at 0, and BaseRecyclerAdapter then uses the position
        // instead.
        if (selectorItemCrazy != null && selectorItemCrazy.getFromContent("id", Long.class) != null) {
            id = selectorItemCrazy.getFromContent("id", Long.class);
        }

        return id;
    }
}
