/*
 * Serializable sponsor card with a name, a description, a logo, an address and a mobile number,
 * all strings read through getters and never changed after deserialization.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Sponsor implements Serializable {
    String name;
    String desc;
    String logo;
    String address;
    String mobile;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }
}
