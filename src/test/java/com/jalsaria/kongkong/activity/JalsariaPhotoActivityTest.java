/*
 * Checks the photo picker against the device MediaStore under Robolectric. addPhoto inserts a
 * MediaStore row, reads back the file path the provider assigned and writes a small real PNG
 * there, so the row points at an existing file. tapBoth grants read permission, adds two photos,
 * opens the picker with a photo_num limit, taps both cells of the first list row and finishes,
 * then returns the paths from the result intent. The two tests differ only in the limit: 9 keeps
 * both paths, 1 keeps one.
 */
package com.jalsaria.kongkong.activity;

import static com.jalsaria.bximage.crop.CropImageActivityTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.jalsaria.kongkong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class JalsariaPhotoActivityTest {

    /** Puts a photo into the device's MediaStore; its file path. */
    private static String addPhoto(Application app, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The DATA column holds the path the provider gave the row; the image is copied to that
        // path.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            Path file = Paths.get(cursor.getString(0));
            // The parent directories may not exist yet in the test file system.
            Files.createDirectories(file.getParent());
            Files.copy(Paths.get(writeImage(8, 8)), file, StandardCopyOption.REPLACE_EXISTING);
            return file.toString();
        }
    }

    /** Two photos on the device; the picker, allowed photoNum of them, taps both and finishes. */
    private ArrayList<String> tapBoth(int photoNum, HashSet<String> photos) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so its storage query is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photos.add(addPhoto(app, "a.png"));
        photos.add(addPhoto(app, "b.png"));

        JalsariaPhotoActivity activity = Robolectric.buildActivity(JalsariaPhotoActivity.class,
                new Intent().putExtra("photo_num", photoNum)).setup().get();
        // Drains queued main-thread work so the list has loaded its rows before getChildAt(0) is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        // Both photos sit in the first row, in the cells img1 and img2.
        View firstRow = ((ListView) activity.findViewById(R.id.lv_photo)).getChildAt(0);
        firstRow.findViewById(R.id.img1).performClick();
        firstRow.findViewById(R.id.img2).performClick();
        activity.findViewById(R.id.finish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra is read as Serializable and cast unchecked to a list of paths.
        return (ArrayList<String>) shadowOf(activity).getResultIntent().getSerializableExtra("photo_choose_result");
    }

    @Test
    public void picksTwoPhotosOfTheDeviceAndReturnsTheirPaths() throws Exception {
        HashSet<String> photos = new HashSet<>();
        ArrayList<String> chosen = tapBoth(9, photos);

        assertEquals(2, chosen.size());
        assertEquals(photos, new HashSet<>(chosen));
    }

    @Test
    public void noMoreThanPhotoNumAreChosen() throws Exception {
        HashSet<String> photos = new HashSet<>();
        ArrayList<String> chosen = tapBoth(1, photos);

        assertEquals(1, chosen.size());
        // With a limit of 1 the second tap adds nothing. Which path is kept is not asserted, only
        // that it is one of the two.
        assertTrue(photos.contains(chosen.get(0)));
    }
}
