/*
 * A list delegate that takes its rows from the items of a ListDataResult and reads each row's id
 * from its content.
 */
package com.jalsaria.kongkong.framework.view.delegate.base;

import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表。
 */
public abstract class ListDelegate
        <V extends DelegateHost<? extends RecyclerListDelegate.ListCallback>, D>
        extends RecyclerListDelegate<V, D, ListDataResult<D>> {

    /**
     * 将ListDataResult<D> 里面的items绑定数据
     */
    @Override
    public void bindData(ListDataResult<D> dataResult) {
        // A null result or null items binds an empty list, which clears the rows.
        List<D> items = (dataResult == null || dataResult.items == null) ? new ArrayList<D>() : dataResult.items;
        setItems(items);
    }


    /**
     * 返回每条item的id
     */
    @Override
    public long getItemId(D dataItem) {
        GeneralItemSelector generalItemSelector = (dataItem == null || !(dataItem instanceof GeneralItemSelector)) ? null : (GeneralItemSelector) dataItem;
        // Returns 0 when the item is not a GeneralItemSelector or has no "id" entry; otherwise
        // returns that Long.
        return (generalItemSelector == null || generalItemSelector.getFromContent("id", Long.class) == null )? 0 : generalItemSelector.getFromContent("id", Long.class);
    }
}
