/*
 * Serializable wish entry that pairs a name with a number, both read-only.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class WishItem implements Serializable {
    String name;
    int num;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
