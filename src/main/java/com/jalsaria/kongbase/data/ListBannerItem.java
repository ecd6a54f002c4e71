/*
 * Serializable banner with a title, a description, an image string and a list of participator
 * strings; the list is returned as stored, so every caller sees the same instance.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.List;

public class ListBannerItem implements Serializable {
    String title;
    String description;
    String image;
    List<String> participators;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<String> getParticipators() {
        return participators;
    }
}
