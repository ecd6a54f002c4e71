/*
 * Gives the URL list that a GalleryPositionListener's index is paired with.
 */
package com.jalsaria.kongkong.adapter;

import java.util.List;

/**
 * An adapter of images that the big gallery can open: the URLs in gallery order.
 */
public interface GalleryAdapter {
    List<String> getImageUrls();
}
