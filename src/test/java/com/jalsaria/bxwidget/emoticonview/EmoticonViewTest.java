/*
 * Exercises EmoticonView and its parts. The tab strip and the pager switch between categories,
 * grid cells report clicks and long-press drags through EmoticonEventListener, custom pages put
 * the data's unique item first, and sticker tabs take their size from the screen. The listener
 * writes each event as a string into events, so one comparison checks a whole sequence. The
 * emoticons helper builds items whose descriptions carry their index.
 */
package com.jalsaria.bxwidget.emoticonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.adapter.CustomEmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.adapter.EmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.adapter.ImageWithTextEmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.data.CustomEmoji;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData.EmoticonCategory;
import com.jalsaria.bxwidget.emoticonview.data.UniqueEmoji;
import com.jalsaria.bxwidget.emoticonview.item.StickerItem;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonViewPager;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmoticonViewTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final EmoticonWindowView.EmoticonEventListener listener = new EmoticonWindowView.EmoticonEventListener() {
        @Override
        public void onEmoticonClicked(Emoticon de, EmoticonCategory category, View view) {
            events.add("click " + de.getDesc() + " " + category);
        }

        @Override
        public void onEmoticonTouchChanged(Emoticon de, EmoticonCategory category, View view) {
            // A drag that ends reports a null emoticon and, as the log shows, a null category too.
            events.add("touch " + (de == null ? null : de.getDesc()) + " " + category);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Emoji items share one drawable. Custom items are named sticker0, sticker1 and so on, which
     * is what getDesc returns in the log.
     */
    private static List<Emoticon> emoticons(int count, boolean emoji) {
        List<Emoticon> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(emoji ? new UniqueEmoji(R.drawable.ic_clear) : new CustomEmoji("sticker" + i));
        }
        return list;
    }

    @Test
    public void tabsSwitchCategoriesAndCellsReportClicksAndDrags() {
        EmoticonView view = new EmoticonView(activity);
        activity.setContentView(view);
        // The two numbers give the page size, 3 × 7 = 21 for emoji and 2 × 4 = 8 for images.
        view.setEmoticonDataList(new ArrayList<>(Arrays.asList(
                new EmoticonData(EmoticonCategory.emoji, R.drawable.ic_clear, emoticons(25, true), 3, 7, null),
                new EmoticonData(EmoticonCategory.image, R.drawable.ic_clear, emoticons(5, false), 2, 4, null))));
        view.setEmoticonEventListener(listener);
        // The tabs and the pager are filled once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout tabs = (LinearLayout) view.findViewById(R.id.stickers_slider);
        EmoticonViewPager pager = (EmoticonViewPager) view.findViewById(R.id.emoticonViewPager);
        // One tab per category, with the first selected.
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertTrue(pager.getAdapter() instanceof EmoticonAdapter);
        assertEquals(2, pager.getAdapter().getCount()); // 25 emoji, 21 a page

        // Picking the image tab moves the selection and swaps the pager to the adapter for that
        // category.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tabs.getChildAt(0).isSelected());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(pager.getAdapter() instanceof ImageWithTextEmoticonAdapter);
        assertEquals(EmoticonCategory.image, pager.getEmoticonCategory());

        // Five stickers fit within one page of 8, so the first grid holds them all.
        GridView grid = (GridView) pager.getChildAt(0);
        assertEquals(5, grid.getAdapter().getCount());
        // A click at position 2 reports sticker2 with its category.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // A long press shows the preview popup and reports the pressed sticker as touched.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        long now = SystemClock.uptimeMillis();
        // Lifting the finger ends the drag: the popup closes and the listener gets the null touch
        // event.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("[click sticker2 image, touch sticker1 image, touch null null]", events.toString());
    }

    @Test
    public void customPagesPutTheUniqueItemFirst() {
        EmoticonViewPager pager = new EmoticonViewPager(activity);
        Emoticon unique = new UniqueEmoji("delete");
        // With the unique item added there are 9 items at 8 a page.
        EmoticonData data = new EmoticonData(EmoticonCategory.image, 0, emoticons(8, false), 2, 4, unique);
        CustomEmoticonAdapter adapter = new CustomEmoticonAdapter(activity, pager, data, listener);
        assertEquals(2, adapter.getCount()); // 9 items, 8 a page
        FrameLayout container = new FrameLayout(activity);
        adapter.instantiateItem(container, 0);
        adapter.instantiateItem(container, 1);
        // Page 0 starts with the unique item, so it holds only sticker0 to sticker6, and page 1
        // starts at sticker7.
        assertSame(unique, ((GridView) container.getChildAt(0)).getAdapter().getItem(0));
        assertEquals("sticker7", ((Emoticon) ((GridView) container.getChildAt(1)).getAdapter().getItem(0)).getDesc());
        // The unique item goes only into the pages, and the data's own list stays as given.
        assertFalse(data.getEmoticonList().contains(unique));
    }

    @Test
    public void stickerTabsAreAQuarterOfTheScreenWide() {
        int quarter = activity.getResources().getDisplayMetrics().widthPixels / 4;
        View[] tabs = {new StickerItem(activity, R.drawable.ic_clear),
                new com.jalsaria.bxwidget.emotionview.item.StickerItem(activity, R.drawable.ic_clear)};
        for (View tab : tabs) {
            // Both StickerItem classes are measured with an exact width of 40, yet each must still
            // come out a quarter of the screen wide.
            tab.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(quarter, tab.getMeasuredWidth());
        }
    }
}
