/*
 * Bundles the parameters of a post: coordinates kept as strings, a tag name, a podium id and a
 * weight.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class PostParams implements Serializable {
    String lat;
    String lng;
    String tagName;
    String podiumId;
    int weight;

    /**
     * Takes every field at once; there are no getters, so the values are reached only through
     * serialization or same-package code.
     */
    public PostParams(String lat, String lng, String tagName, String podiumId, int weight) {
        this.lat = lat;
        this.lng = lng;
        this.tagName = tagName;
        this.podiumId = podiumId;
        this.weight = weight;
    }
}
