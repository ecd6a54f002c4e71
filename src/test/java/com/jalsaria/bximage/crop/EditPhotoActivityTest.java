/*
 * Checks the rotate-and-save flow of EditPhotoActivity with AsyncTask work held back, so each
 * decode runs only after the main looper has laid out the screen. A 60x40 photo is shown, turned
 * once and saved. The result must be 40x60, with the colours moved the way a clockwise turn moves
 * them. The second test pauses and resumes between the turn and the save, and the saved photo must
 * still be turned.
 */
package com.jalsaria.bximage.crop;

import static com.jalsaria.bximage.crop.CropImageActivityTest.readImage;
import static com.jalsaria.bximage.crop.CropImageActivityTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalsaria.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {

    /**
     * Background AsyncTask jobs wait here instead of running, which lets the test decide when each
     * decode happens.
     */
    private final List<Runnable> decodes = new ArrayList<>();

    /** As on a phone, the screen is laid out before the photo's decoding ends. */
    private void decodeAfterLayout() {
        // The looper runs first so layout is done. The loop then runs queued decodes in order, and
        // takes any that a decode queues on the way.
        shadowOf(Looper.getMainLooper()).idle();
        while (!decodes.isEmpty()) {
            decodes.remove(0).run();
        }
    }

    @Test
    public void rotatesAndSavesTheTurnedPhoto() throws Exception {
        // From here on, every AsyncTask's background work is only added to decodes.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        String saveDir = Environment.getExternalStorageDirectory() + "/norveno/";
        Intent intent = new Intent().putExtra("image-path", writeImage(60, 40))
                .putExtra("image-save-dir", saveDir);
        final EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class, intent)
                .setup().get();
        final View preview = activity.findViewById(R.id.image);
        decodeAfterLayout();
        // The preview's layout width follows the photo: 60 before the turn.
        TestServer.await(() -> preview.getLayoutParams().width == 60);

        activity.findViewById(R.id.rotateLayout).performClick();
        decodeAfterLayout();
        // The turn swaps the sides, so the width becomes 40.
        TestServer.await(() -> preview.getLayoutParams().width == 40);
        activity.findViewById(R.id.right_action).performClick();
        TestServer.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = readImage(shadowOf(activity).getResultIntent().getStringExtra("image-save-path"));
        assertEquals(40, saved.getWidth());
        assertEquals(60, saved.getHeight());
        // turned clockwise: the blue right half is now the bottom half
        assertTrue(Color.blue(saved.getPixel(20, 50)) > 200 && Color.red(saved.getPixel(20, 50)) < 50);
        // Point (20, 10) lies in the top half, which came from the red left half.
        assertTrue(Color.red(saved.getPixel(20, 10)) > 200);
    }

    @Test
    public void aRotationOutlivesLeavingAndComingBack() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        Intent intent = new Intent().putExtra("image-path", writeImage(60, 40))
                .putExtra("image-save-dir", Environment.getExternalStorageDirectory() + "/norveno/");
        ActivityController<EditPhotoActivity> controller = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup();
        final EditPhotoActivity activity = controller.get();
        final View preview = activity.findViewById(R.id.image);
        decodeAfterLayout();
        activity.findViewById(R.id.rotateLayout).performClick();
        decodeAfterLayout();
        TestServer.await(() -> preview.getLayoutParams().width == 40);

        // Pausing and resuming may start a fresh decode, so the queue is drained again before
        // saving. The size check below shows the turn was kept.
        controller.pause().resume();
        decodeAfterLayout();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.right_action).performClick();
        TestServer.await(activity::isFinishing);

        Bitmap saved = readImage(shadowOf(activity).getResultIntent().getStringExtra("image-save-path"));
        assertEquals(40, saved.getWidth());
        assertEquals(60, saved.getHeight());
    }
}
