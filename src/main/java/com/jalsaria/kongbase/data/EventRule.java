/*
 * Holds one description string, exposed only through a getter, with no setter.
 */
package com.jalsaria.kongbase.data;

public class EventRule {

    private String desc;

    public String getDesc() {
        return desc;
    }
}
