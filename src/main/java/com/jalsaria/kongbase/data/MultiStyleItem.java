/*
 * Single-method contract: an implementer reports its style name as a string.
 */
package com.jalsaria.kongbase.data;

public interface MultiStyleItem {
    String getStyle();
}
