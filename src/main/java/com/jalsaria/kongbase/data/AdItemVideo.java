/*
 * Copies the given video's uri and cover into this item.
 */
package com.jalsaria.kongbase.data;

public class AdItemVideo extends BxVideo implements IAdItem {
    public AdItemVideo(BxVideo video) {
        this.clone(video);
    }
}
