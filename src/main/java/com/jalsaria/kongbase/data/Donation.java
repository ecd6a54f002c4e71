/*
 * Serializable donation reference that carries only an id, read through getId.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Donation implements Serializable {
    String id;

    public String getId() {
        return id;
    }
}
