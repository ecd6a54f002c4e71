package com.jalsaria.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Reads a photo's EXIF orientation tag and rotates an already decoded bitmap to match, using a
 * Matrix passed to Bitmap.createBitmap.
 */
public class ExifUtil {

    /**
     * Turns the bitmap decoded from the file at path upright by the file's EXIF orientation. The
     * bitmap comes back as it was when the file has no rotation or cannot be read.
     */
    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            // A missing tag reads as ORIENTATION_NORMAL. That value, and any mirrored or unknown
            // one, falls to default and leaves the bitmap untouched.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (Exception e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The copy swaps sides for 90 and 270 degrees: a 4000x3000 bitmap comes back 3000x4000,
        // and filtering smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
