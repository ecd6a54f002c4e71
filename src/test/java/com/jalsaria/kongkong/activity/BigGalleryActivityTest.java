/*
 * Builds the gallery from the intent that BigGalleryParser resolves from a route URI plus an image
 * list. It then checks the page count and start page, and that the title follows each page change.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.schema.BigGalleryParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BigGalleryActivityTest {

    @Test
    public void pagesOverTheImagesTheRouteGave() {
        // the BIG_GALLERY route, as the app opens it with its images
        Uri uri = Uri.parse("lkk://BIG_GALLERY?selected_index=1&arg_has_toolbar=true");
        // selected_index=1 picks the second of three images, so the pager starts at item 1 and the
        // one-based title reads "2/3".
        BigGalleryActivity activity = Robolectric.buildActivity(BigGalleryActivity.class,
                new BigGalleryParser().resolve(RuntimeEnvironment.getApplication(), uri,
                        Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg", "http://img.example/c.jpg")))
                .setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", activity.getTitle().toString());
        // Moving to item 2 must rewrite the title to "3/3", and media index 2 holds the third URL.
        pager.setCurrentItem(2);
        assertEquals("3/3", activity.getTitle().toString());
        assertEquals("http://img.example/c.jpg", activity.media.get(2).getUri());
    }
}
