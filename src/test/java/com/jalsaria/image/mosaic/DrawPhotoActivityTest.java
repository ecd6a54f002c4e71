/*
 * Drives the mosaic editing screen end to end. A 60x40 test image is written with the crop test's
 * helper, and DrawPhotoActivity is launched with its path and a save directory as extras. The
 * mosaic view is drawn once, a horizontal stroke is dragged across it, the right-hand action is
 * pressed, and the saved file is read back. The assertions cover the result code, that the
 * returned path lies in the save directory, the width, and pixel colours under and away from the
 * stroke. Native graphics mode makes the bitmap pixels real, so colours can be compared.
 */
package com.jalsaria.image.mosaic;

import static com.jalsaria.bximage.crop.CropImageActivityTest.readImage;
import static com.jalsaria.bximage.crop.CropImageActivityTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.bximage.crop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawPhotoActivityTest {

    /**
     * Builds a single-pointer event with down time and event time both set to now and meta state
     * 0, and dispatches it straight to the view rather than through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aStrokeUncoversTheMosaicInTheReturnedFile() throws Exception {
        String saveDir = Environment.getExternalStorageDirectory() + "/norveno/image/";
        Intent intent = new Intent().putExtra("image-path", writeImage(60, 40))
                .putExtra("image-save-dir", saveDir);
        DrawPhotoActivity activity = Robolectric.buildActivity(DrawPhotoActivity.class, intent)
                .setup().get();
        View view = ((ViewGroup) activity.findViewById(R.id.mosaic_container)).getChildAt(0);
        // shown once: the mosaic layer is made
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        // a stroke across the middle of the photo, where red meets blue
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // The three events form one gesture in order: down 40 px left of centre, a single move 80
        // px to the right, then up at that point.
        touch(view, MotionEvent.ACTION_DOWN, cx - 40, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx + 40, cy);
        touch(view, MotionEvent.ACTION_UP, cx + 40, cy);
        // Pressing the right action is what writes the edited image and sets the result read
        // below.
        activity.findViewById(R.id.right_action).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("image-save-path");
        // Only the leading characters are compared, so the file may have any name as long as it
        // lies inside saveDir.
        assertEquals(saveDir, saved.substring(0, saveDir.length()));
        // Only the width is asserted on the decoded image before its pixels are read.
        Bitmap edited = readImage(saved);
        assertEquals(60, edited.getWidth());
        // the first 35 px block averages 30 red and 5 blue columns; the stroke shows it at x 32
        int under = edited.getPixel(32, 20);
        assertTrue(Color.red(under) > 150 && Color.blue(under) > 10);
        // away from the stroke the photo stays as it was
        assertTrue(Color.blue(edited.getPixel(32, 2)) > 200);
    }
}
