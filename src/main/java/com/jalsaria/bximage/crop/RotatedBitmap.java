/*
 * Pairs a bitmap with a rotation in degrees and derives the size and matrix needed to draw it
 * turned. For odd multiples of 90, the display sizes swap the bitmap's sides, and getTransform
 * rotates about the centre into that box.
 */
package com.jalsaria.bximage.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getTransform() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // For a 400x300 bitmap at 90, it translates by (-200,-150), rotates, then translates
            // by (150,200) to fill a 300x400 box.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public boolean isSideways() {
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
