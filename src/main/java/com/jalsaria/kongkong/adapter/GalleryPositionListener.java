/*
 * Receives a GalleryAdapter and one index, both together in one call.
 */
package com.jalsaria.kongkong.adapter;

/**
 * A holder told which gallery and which image index it shows.
 */
public interface GalleryPositionListener {
    void bindGallery(GalleryAdapter adapter, int position);
}
