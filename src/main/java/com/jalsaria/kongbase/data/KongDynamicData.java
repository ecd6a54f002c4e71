/*
 * Serializable feed entry with a title, text content, an image string, a timestamp held as a long
 * and the posting user's profile, all read-only after deserialization.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class KongDynamicData implements Serializable {
    String title;
    String content;
    String image;
    long timeStamp;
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

    public long getTimeStamp() {
        return timeStamp;
    }

    public UserProfile getUser() {
        return user;
    }
}
