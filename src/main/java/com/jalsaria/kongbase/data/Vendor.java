/*
 * Serializable vendor with an id, a name, a phone number and a style key that multi-style lists
 * read through getStyle.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Vendor implements MultiStyleItem, Serializable {
    String id;
    String name;
    String phone;
    String style;

    /**
     * Sets only name and style; id and phone stay null unless deserialization or same-package code
     * fills them.
     */
    public Vendor(String name, String style) {
        this.name = name;
        this.style = style;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
