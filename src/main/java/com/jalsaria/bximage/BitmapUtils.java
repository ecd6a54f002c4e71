/*
 * Reads images from a file path or URI and writes edited bitmaps back out for an image-editing
 * activity. decodeSampled opens the source through openStream2 twice, once to read only the
 * dimensions and once to decode at a reduced sample size. saveAndFinish writes through
 * saveBitmapToFile, then returns the path plus the shared ProgressTask extras as the activity
 * result and finishes the activity. saveBitmapToFile cancels and finishes the activity itself when
 * the directory or file cannot be opened.
 */
package com.jalsaria.bximage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utility class deal with Android bitmap.
 *
 */
public class BitmapUtils {

    /**
     * Decode *uriStr* into a bitmap whose width and height is close to given *width* and *height*.
     */
    public static Bitmap decodeSampled(final Context context,
                                       String uriStr,
                                       final int width,
                                       final int height) {
        Bitmap result = null;
        if (uriStr != null) {
            Uri uri = Uri.parse(uriStr.toString());
            try {
                // The stream is opened a second time below because the bounds-only pass has
                // already read through this one.
                InputStream in = openStream2(context, uri);
                if (in != null) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight
                    // and allocates no pixels.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, o);
                    in.close();

                    // log(width/outWidth)/log(0.5) equals log2(outWidth/width), so the power of
                    // two gives back the ratio itself: outWidth 4000 and width 1000 give scale 4;
                    // an image narrower than width gives a value below 1 that truncates to 0.
                    int scale = (int) Math.pow(2,
                            (Math.log(width / (double) o.outWidth) / Math.log(0.5)));
                    // Height only counts when the image is taller than the target, and the larger
                    // factor wins: outHeight 3000 with height 500 gives 6, which beats a width
                    // factor of 4.
                    if (o.outHeight > height) {
                        int scale2 = (int) Math.pow(2,
                                (Math.log(height / (double) o.outHeight) / Math.log(0.5)));
                        scale = Math.max(scale2, scale);
                    }

                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;
                    in = openStream2(context, uri);
                    result = BitmapFactory.decodeStream(in, null, o2);
                    in.close();
                }
            } catch (FileNotFoundException e) {
                // ignore
            } catch (IOException e) {
                // ignore
            }
        }
        // Null when uriStr is null, the scheme has no opener, or opening or decoding threw an
        // IOException.
        return result;
    }

    /**
     * Open a stream from the giving uri.
     */
    public static InputStream openStream2(Context context, Uri uri)
            throws IOException {
        InputStream ret;
        // A URI with no scheme, or one starting with /storage or /sdcard, is read as a plain file
        // path.
        if (uri.getScheme() == null
                || uri.toString().startsWith("/storage")
                || uri.toString().startsWith("/sdcard")) {
            ret = new FileInputStream(uri.toString());
        } else if (uri.getScheme().startsWith("http") ||
                uri.getScheme().startsWith("https")) {
            // Both http and https schemes start with "http", so the first test already covers
            // https.
            ret = new URL(uri.toString()).openStream();
        } else if (uri.getScheme().startsWith("content")) {
            ret = context.getContentResolver().openInputStream(uri);
        } else {
            // Unknown schemes give null instead of an exception, so callers must null-check the
            // stream as decodeSampled does.
            ret = null;
        }
        return ret;
    }

    public static void saveAndFinish(Activity context, String filePathName, Bitmap editedBitmap) {
        saveBitmapToFile(context, filePathName, editedBitmap);

        Intent intent = new Intent();
        intent.putExtra("image-save-path", filePathName);
        // Every extra collected through ProgressTask.putExtra is copied into the result intent
        // beside the save path.
        for (String key : ProgressTask.extras.keySet()) {
            intent.putExtra(key, ProgressTask.extras.get(key));
        }
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    /**
     * 将指定的Bitmap写入文件系统中
     */
    public static void saveBitmapToFile(Activity context, String filePathName, Bitmap editedBitmap) {
        if (!TextUtils.isEmpty(filePathName)) {
            File cacheImg = new File(filePathName);
            // mkdir creates only the last directory, so a missing grandparent also ends in the
            // cancel path.
            if (!cacheImg.getParentFile().exists()) {
                if (!cacheImg.getParentFile().mkdir()) {
                    Log.e("CropImage", "Cannot create dir: " + filePathName);
                    context.setResult(Activity.RESULT_CANCELED);
                    context.finish();
                    return;
                }
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filePathName);
                if (out != null) {
                    // Quality 90 matters for lossy formats such as the JPEG default set in
                    // ImageConfig.
                    editedBitmap.compress(ImageConfig.compressFormat, 90, out);
                }
            } catch (IOException e) {
                Log.e("CropImage", "Cannot open file: " + filePathName, e);
                context.setResult(Activity.RESULT_CANCELED);
                context.finish();
                return;
            } finally {
                closeQuietly(out);
            }
            // Recycling frees the pixels, so the caller must not use editedBitmap after a
            // successful save.
            editedBitmap.recycle();
        } else {
            Log.e("CropImage", "not defined image url");
            editedBitmap.recycle();
        }
    }

    /**
     * Any Throwable from close is swallowed, so a failing close inside a finally block never
     * replaces an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // do nothing
        }
    }
}
