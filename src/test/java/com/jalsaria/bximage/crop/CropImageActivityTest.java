/*
 * Drives CropImageActivity from start to finish on a generated photo. The source path and the
 * output folder go in as intent extras. The test waits for the crop highlight, taps the right
 * action, and expects the activity to finish with RESULT_OK and the path of the saved crop.
 * writeImage and readImage are shared with EditPhotoActivityTest.
 */
package com.jalsaria.bximage.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.jalsaria.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * NATIVE graphics makes Bitmap, Canvas and PNG encoding do real pixel work, so sizes and colours
 * read back from disk are real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** Writes a w x h PNG, red with its right half blue, as the user's photo. */
    public static String writeImage(int w, int h) throws Exception {
        // The nanoTime suffix gives every call its own file, so tests never read each other's
        // photos.
        File file = new File(Environment.getExternalStorageDirectory(), "photo" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // w / 2 is integer division, so for 60x40 columns 0–29 stay red and columns 30–59 turn
        // blue.
        canvas.clipRect(w / 2, 0, w, h);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void cropsTheCentredSquareIntoTheSaveDir() throws Exception {
        String saveDir = Environment.getExternalStorageDirectory() + "/norveno/image/";
        Intent intent = new Intent().putExtra("image-path", writeImage(60, 40))
                .putExtra("image-save-dir", saveDir);
        final CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent)
                .setup().get();
        // setup() returning does not mean the crop box exists yet, so the test polls for
        // highlightView before it saves.
        TestServer.await(() -> activity.highlightView != null);

        activity.findViewById(R.id.right_action).performClick();
        TestServer.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("image-save-path");
        // The activity picks the file name, so only the folder prefix is compared.
        assertEquals(saveDir, saved.substring(0, saveDir.length()));
        Bitmap cropped = readImage(saved);
        // A 60x40 photo gives the largest square that fits, 40 on each side, taken from its
        // shorter side.
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    public static Bitmap readImage(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
