/*
 * Serializable donated item with an id, a description and a list of images.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.List;

public class DonationItem implements Serializable {
    String id;
    String desc;
    List<BxImage> images;

    /**
     * The square URL of the first image, "" without images.
     */
    public String getSquareImage() {
        // Checks the list for null, then for emptiness, then checks the first entry for null
        // before reading it, so each of these cases gives "" instead of throwing; images after the
        // first are never read.
        return images == null || images.isEmpty() || images.get(0) == null ? "" : images.get(0).getSquare();
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public List<BxImage> getImages() {
        return images;
    }
}
