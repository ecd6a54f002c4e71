package com.jalsaria.bximage;

import android.graphics.Bitmap;

/**
 * Image static config class.
 *
 */
public class ImageConfig {

    /**
     * Read by saveBitmapToFile on every save. It is public and mutable, so a change applies to all
     * later saves.
     */
    public static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
}
