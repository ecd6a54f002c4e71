/*
 * Gson model of the geocoder's address payload; the annotation maps the JSON key formatted_address
 * onto the field.
 */
package com.jalsaria.baidumap.data;

import com.google.gson.annotations.SerializedName;

/**
 * Address of a point, as the Baidu geocoder answers it.
 */
public class BdAddrInfo {

    @SerializedName("formatted_address")
    private String formattedAddress;

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
