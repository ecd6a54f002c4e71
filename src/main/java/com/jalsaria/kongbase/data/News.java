/*
 * Serializable news entry with a title, text content, an image string and the author's
 * UserProfile; there are no setters, so fields keep their deserialized values.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class News implements Serializable {
    String title;
    String content;
    String image;
    UserProfile user;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public UserProfile getUser() {
        return user;
    }
}
