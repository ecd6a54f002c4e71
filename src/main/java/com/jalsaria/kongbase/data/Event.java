/*
 * Serializable event record with a numeric id, a name, an image string and its Sponsor; there are
 * no setters, so fields keep their deserialized values.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Event implements Serializable {
    long id;
    String name;
    String image;
    Sponsor sponsor;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }
}
