/*
 * Checks three custom views in isolation on a bare activity: RadianView's drawing, MyGridView's
 * measured height and ClickableRecyclerView's touch handling. RadianView draws into a Canvas
 * subclass that records each rounded rectangle and its paint colour instead of drawing. MyGridView
 * is measured with a small AT_MOST height to show that it reports the full height of every row.
 */
package com.jalsaria.kongkong.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void radianViewFillsItsOwnBoundsWithThePrimaryColour() {
        RadianView view = new RadianView(activity);
        // The bounds (100,50)-(160,80) make the view 60 by 30, and the recorded rectangle is
        // [0,0][60,30], so the view draws in its own coordinates and not at its offset in a
        // parent.
        view.layout(100, 50, 160, 80);
        final List<String> drawn = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(rect.toShortString() + " " + Integer.toHexString(paint.getColor()));
            }
        });
        // Exactly one rounded rectangle is drawn, in the opaque colour ff8a00.
        assertEquals("[[0.0,0.0][60.0,30.0] ffff8a00]", drawn.toString());
    }

    @Test
    public void gridShowsAllItsRowsWhateverHeightItIsOffered() {
        MyGridView grid = new MyGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return cell;
            }
        });
        // 10 items in 2 columns make 5 rows of 50 px, so the grid reports 250 even though at most
        // 100 was offered.
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(250, grid.getMeasuredHeight());
    }

    @Test
    public void clickableListLeavesTouchesToItsParent() {
        // Returning false on ACTION_DOWN leaves the touch unconsumed, so it goes on to the parent.
        assertFalse(new ClickableRecyclerView(activity).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
