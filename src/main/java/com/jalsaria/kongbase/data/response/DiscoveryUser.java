/*
 * Serializable user card with a nick, an image, a description and a gender held as an int, unlike
 * the String gender in UserProfile.
 */
package com.jalsaria.kongbase.data.response;

import java.io.Serializable;

public class DiscoveryUser implements java.io.Serializable {
    String nick;
    String image;
    int gender;
    String description;

    public String getNick() {
        return nick;
    }

    public String getImage() {
        return image;
    }

    public int getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }
}
