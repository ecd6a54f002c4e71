/*
 * Robolectric tests that build list widgets inside a real activity and check them: header-slot
 * counting, a staggered layout manager over a header/footer adapter, swipe-to-open item menus, and
 * a smooth scroll that reports when it stops. Each test gets a fresh activity from setUp.
 * Callbacks append strings to events, and assertions compare its toString output. Tests that need
 * measured children set the list as the content view and idle the main looper before inspecting or
 * touching it.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongkong.widgets.recyclerView.widget.SmoothScrollHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerWidgetsTest {
    private Activity activity;
    /**
     * JUnit creates a new test instance for every method, so this list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Rows of 100 px showing "item n". */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // A fixed 100 px height makes scroll offsets predictable: item n starts n × 100 px
                // below the first row.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    private static MotionEvent touch(int action, long time, int x) {
        // The down time is 0 and y stays at 50, so only x changes and the gesture is purely
        // horizontal.
        return MotionEvent.obtain(0, time, action, x, 50, 0);
    }

    @Test
    public void aHeaderAddedBeforeAnyAdapterCountsOnlyTheTwoSlots() {
        BxRecyclerView list = new BxRecyclerView(activity);
        list.addHeader(new View(activity));
        // With no adapter, the total is 2, so the two slots are counted on their own before any
        // rows exist.
        assertEquals(2, list.getTotalItemCount());
        list.setAdapter(null);
        list.setAdapter(rows(3));
        // The three rows are added to the two slots, giving 5.
        assertEquals(5, list.getTotalItemCount());
    }

    @Test
    public void staggeredManagerSkipsTheHeaderSlot() {
        RecyclerView list = new RecyclerView(activity);
        HeaderFooterStaggeredLayoutManager manager = new HeaderFooterStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(manager);
        list.setAdapter(new HeaderFooterAdapter(activity, rows(5)));
        activity.setContentView(list);
        // Idling runs the pending layout pass, so findViewByPosition returns attached views
        // instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, manager.getItemCount());
        // The manager counts only the 5 adapter rows, and position 0 maps to the first row, not
        // the header.
        assertEquals("item 0", ((TextView) manager.findViewByPosition(0)).getText().toString());
    }

    @Test
    public void swipingAnItemLeftOpensItsMenu() {
        SlideItemRecyclerView list = new SlideItemRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(3));
        list.setScrollMenuEnable(true);
        list.setExtraMenuWidth(100);
        list.setRemoveListener(new SlideItemRecyclerView.OnItemRemoveListener() {
            @Override
            public void onItemRemoved(SlideItemRecyclerView.RemoveDirection direction, View itemView, int position) {
                events.add(direction + " " + position + " " + itemView.getScrollX());
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Each event is spaced 1000 ms apart on the uptime clock, so the drag is slow rather than
        // a fling.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now, 300));
        // The finger moves from x=300 to x=150, a 150 px drag to the left. This exceeds the 100 px
        // menu width set above.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, now + 1000, 150));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, now + 2000, 150));
        // Each pass advances 20 ms of fake time and steps the scroller by hand, up to 200 ms in
        // total. The loop ends early once the remove listener has fired.
        for (int i = 0; i < 10 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.computeScroll();
        }
        // The reported scrollX is 100, the menu width, rather than the full 150 px dragged.
        assertEquals("[LEFT 1 100]", events.toString()); // child 1: the header slot is child 0
    }

    @Test
    public void smoothScrollPutsTheItemAtTheTopThenStops() {
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(rows(50));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The target is position 20 with offset 0, so its top should end flush with the list's top
        // edge, about 2000 px down.
        SmoothScrollHelper.smoothScrollToPositionWithOffset(list, manager, 20, 0, new SmoothScrollHelper.SmoothStatusListener() {
            @Override
            public void onStop() {
                events.add("stop");
            }
        });
        // Two seconds of fake time lets the scroll finish and the stop listener fire on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20, manager.findFirstVisibleItemPosition());
        assertEquals("[stop]", events.toString());
    }
}
