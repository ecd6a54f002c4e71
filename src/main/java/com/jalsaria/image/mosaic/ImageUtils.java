/*
 * Bitmap helpers. One turns a bitmap upright from an EXIF orientation code. The other writes a
 * copy, scaled to fit within 800 pixels, to a file as a JPEG at quality 80.
 */
package com.jalsaria.image.mosaic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Only the three pure rotation codes produce a new bitmap. Any other code, mirrored ones
     * included, returns the input object itself, and the input is not recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap tmpBitmap, int orientation) {
        Bitmap ret = tmpBitmap;
        Matrix m = new Matrix();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                ret = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), m, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(270);
                ret = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), m, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                ret = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), m, true);
                break;
        }
        return ret;
    }

    public static boolean saveScaledBitmap(File file, Bitmap bitmap) throws IOException {
        FileOutputStream fOut;
        boolean suc = false;
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            final int widthAndHeight = 800;
            int bitmapWidth = widthAndHeight;
            // Height follows the aspect ratio at a width of 800; for a 1000x333 image this gives
            // 266 after truncation.
            int bitmapHeight = (int) (1.0D * widthAndHeight * (height * 1.0 / width * 1.0));
            // keep the original aspect ratio
            if ((width * bitmapHeight) > (height * bitmapWidth)) {
                bitmapHeight = (int) ((double) (height * bitmapWidth) / width);
            } else if ((width * bitmapHeight) < (height * bitmapWidth)) {
                bitmapWidth = (int) ((double) (width * bitmapHeight) / height);
            }
            // An image smaller than the target on both sides keeps its own size, so a 400x300
            // image is saved at scale 1 instead of being enlarged to 800x600.
            if (bitmapWidth > width && bitmapHeight > height) {
                bitmapWidth = width;
                bitmapHeight = height;
            }
            float scaleWidth = ((float) bitmapWidth) / width;
            float scaleHeight = ((float) bitmapHeight) / height;
            Matrix matrix = new Matrix();
            matrix.reset();

            matrix.postScale(scaleWidth, scaleHeight);

            // When the scale is 1, createBitmap may return the source bitmap itself, which is why
            // the recycle below checks identity first.
            Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            ret.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            fOut.flush();
            fOut.close();
            if (ret != bitmap) {
                ret.recycle();
            }
            System.gc();
            suc = true;

        } catch (FileNotFoundException e) {
            suc = false;
            e.printStackTrace();
        } catch (IOException e) {
            suc = false;
            e.printStackTrace();
        }
        return suc;
    }
}
