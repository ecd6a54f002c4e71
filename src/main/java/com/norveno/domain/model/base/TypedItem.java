/*
 * Contract for items told apart by an integer type code.
 */
package com.norveno.domain.model.base;

public interface TypedItem {

    /**
     * 返回item的类型。
     */
    public int getItemType();
}
