/*
 * Empty marker interface; implementing it only tags a type and adds no methods.
 */
package com.jalsaria.kongbase.data;

public interface IAdItem {
}
