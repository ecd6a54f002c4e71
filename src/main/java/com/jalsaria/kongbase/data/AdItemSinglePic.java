/*
 * Copies the given image into this item through clone.
 */
package com.jalsaria.kongbase.data;

public class AdItemSinglePic extends BxImage implements IAdItem {
    public AdItemSinglePic(BxImage image) {
        this.clone(image);
    }
}
