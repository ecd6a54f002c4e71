/*
 * Contract for items that report their style as a string.
 */
package com.norveno.domain.model.base;

public interface MultiStyleItem {

    public String getStyle();
}
