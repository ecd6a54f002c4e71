/*
 * Image file helpers built on BitmapFactory and Canvas. scaleImageFile chains the others.
 * getImageSize reads only the header, and decodeSampledBitmap decodes at a power-of-two reduction.
 * The bitmap is then scaled exactly, turned upright by ExifUtil, and saved as JPEG by write.
 * captureView and captureViewWithBackground render views into a new bitmap, and saveBitmap stores
 * one. Failures are logged and answered with null, false or the original path rather than thrown.
 */
package com.jalsaria.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * A new empty file in the public pictures folder for the camera to write to, or null when it
     * cannot be made.
     */
    public static File createImageFile() {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // createTempFile adds random digits between prefix and suffix, so two calls in the
            // same millisecond still get different files.
            return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Width and height of the image file, read from its header; (0, 0) when it is no image.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns no bitmap here and just fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed decode leaves the sizes negative; they are clamped to 0.
        return new Pair<Integer, Integer>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Decodes the file, halving its size as often as the longer side stays at least maxSide.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide) {
        Pair<Integer, Integer> size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Uses integer division. For a 4000-pixel side and maxSide 1000: 4000/2 and 4000/4 are
        // both at least 1000, but 4000/8 is not. So inSampleSize ends at 4 and the decode is about
        // 1000 pixels on its longer side.
        while (Math.max(size.first, size.second) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the image down so that its longer side is maxSide, upright, into a new JPEG file in
     * the temporary folder, and returns its path. The given path comes back when the image is
     * already small enough or cannot be read or written.
     */
    public static String scaleImageFile(String path, int maxSide) {
        Pair<Integer, Integer> size = getImageSize(path);
        int longer = Math.max(size.first, size.second);
        if (longer <= maxSide) {
            return path;
        }
        Bitmap bitmap = decodeSampledBitmap(path, maxSide);
        if (bitmap == null) {
            return path;
        }
        // Sampling leaves the longer side roughly between maxSide and twice maxSide; this exact
        // scale finishes the job. For 3000x2000 and maxSide 1280, inSampleSize 2 decodes
        // 1500x1000, and scale 0.853 gives 1280x853.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // Rotation comes after scaling, so only the smaller bitmap is rotated; the longer side
        // stays maxSide either way.
        bitmap = ExifUtil.correctOrientation(path, bitmap);
        try {
            File out = File.createTempFile("scaled_", ".jpg");
            return write(bitmap, out) ? out.getAbsolutePath() : path;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * Saves the bitmap as JPEG under dir (made if missing) with the given name; the file's path,
     * or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (bitmap == null || (!folder.exists() && !folder.mkdirs())) {
            return null;
        }
        File file = new File(folder, name);
        return write(bitmap, file) ? file.getAbsolutePath() : null;
    }

    public static Bitmap captureView(View view, View appendView) {
        return captureViewWithBackground(view, appendView, null);
    }

    /**
     * Draws the view (a ScrollView with its whole content) and, below it, appendView when given,
     * into one bitmap over the background stretched to fill it, or over white.
     */
    public static Bitmap captureViewWithBackground(View view, View appendView, Bitmap background) {
        // For a ScrollView, its first child is drawn, so the whole scrolled content is captured
        // and not just the visible part.
        View content = view instanceof ScrollView && ((ViewGroup) view).getChildCount() > 0
                ? ((ViewGroup) view).getChildAt(0) : view;
        int appendHeight = appendView == null ? 0 : appendView.getHeight();
        // Both views must be laid out: a width or total height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight() + appendHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        content.draw(canvas);
        if (appendView != null) {
            // appendView is drawn with its top at the content's bottom edge.
            canvas.translate(0, content.getHeight());
            appendView.draw(canvas);
        }
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Saves at quality 90; JPEG keeps no alpha. The stream is closed in finally
                // whether compress succeeds or not.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
