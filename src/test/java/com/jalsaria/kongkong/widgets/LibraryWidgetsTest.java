/*
 * Exercises a set of widgets on a bare activity: CountDownView with a unit mask,
 * AnimateActionBar's starting alphas, views that derive their height from their width,
 * DonateCommonDialog, BxMediaThumbnailView's video mark, the auto-scrolling pager and
 * ViewPagerWithIndexCenter. Attribute sets are built with Robolectric, so constructors read the
 * same custom attributes they would get from XML. Timed behaviour is driven with idleFor on the
 * main looper's shadow clock, which advances time without real sleeping.
 */
package com.jalsaria.kongkong.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Tests pass an EXACTLY height of 10 through this helper to show that the widgets ignore the
     * height they are offered.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void countDownShowsOnlyTheUnitsOfItsMask() {
        // With contains set to 6, only some of the eight children are visible, and together they
        // read 00时00分.
        CountDownView view = new CountDownView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.contains, "6").build());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) view.getChildAt(i)).getText());
            }
        }
        assertEquals(8, view.getChildCount());
        assertEquals("00时00分", shown.toString());
    }

    @Test
    public void animateActionBarStartsOnItsStartLayout() {
        AnimateActionBar bar = new AnimateActionBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutStart, "@id/content").addAttribute(R.attr.layoutEnd, "@id/video_mark").build());
        View start = new View(activity);
        start.setId(R.id.content);
        View end = new View(activity);
        end.setId(R.id.video_mark);
        bar.addView(start);
        bar.addView(end);
        bar.onFinishInflate();
        // The start layout begins fully opaque and the end layout fully transparent.
        assertEquals(1f, start.getAlpha(), 0f);
        assertEquals(0f, end.getAlpha(), 0f);
    }

    @Test
    public void proportionalViewsDeriveTheirHeightFromTheWidth() {
        ScaleImageView image = new ScaleImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.scaleOfHeight, "0.5").build());
        // A width of 300 times scaleOfHeight 0.5 gives a height of 150, whatever height spec is
        // passed.
        image.measure(exactly(300), exactly(10));
        assertEquals(150, image.getMeasuredHeight());

        HeightMeasuredRelativeLayout weighted = new HeightMeasuredRelativeLayout(activity);
        // Weights of 4 wide by 3 high on a width of 400 give 400 × 3 / 4 = 300.
        weighted.setWidthWeight(4);
        weighted.setHeightWeight(3);
        weighted.measure(exactly(400), exactly(10));
        assertEquals(300, weighted.getMeasuredHeight());

        SquareLinearLayout square = new SquareLinearLayout(activity);
        // The square layout takes its width of 200 as its height.
        square.measure(exactly(200), exactly(10));
        assertEquals(200, square.getMeasuredHeight());
    }

    @Test
    public void donateDialogRunsItsActionInTheSpecialLayout() {
        final List<String> ran = new ArrayList<>();
        DonateCommonDialog dialog = new DonateCommonDialog(activity, "捐赠", "确认捐出？", new DialogAction("捐出") {
            @Override
            public void doAction(Dialog d) {
                ran.add("donate");
            }
        }, true);
        dialog.show();
        assertEquals("确认捐出？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[donate]", ran.toString());
    }

    @Test
    public void thumbnailHidesItsVideoMarkWithoutMovingTheLayout() {
        BxMediaThumbnailView view = new BxMediaThumbnailView(activity);
        // INVISIBLE rather than GONE keeps the mark's space, so the layout does not move.
        view.setVideoMarkVisibility(false);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.video_mark).getVisibility());
        view.setVideoMarkVisibility(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_mark).getVisibility());
    }

    @Test
    public void autoScrollPagerAdvancesWrapsAndPausesWhileTouched() {
        AutoScrollRecyclerViewPager pager = new AutoScrollRecyclerViewPager(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // The pager is attached as content so it gets laid out and can scroll.
        activity.setContentView(pager);
        pager.setInterval(1000);
        pager.startAutoScroll();
        // With a 1000 ms interval, 1500 ms covers one step to position 1; another 1000 ms steps
        // past the last of the 2 pages and wraps back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, pager.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, pager.getCurrentPosition());

        long now = SystemClock.uptimeMillis();
        // A DOWN with no matching UP leaves the pager touched, and three more intervals pass
        // without any movement.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentPosition());
    }

    @Test
    public void indexedPagerShowsDotsForSeveralImagesAndReportsTaps() {
        ViewPagerWithIndexCenter view = new ViewPagerWithIndexCenter(activity);
        activity.setContentView(view);
        final List<String> taps = new ArrayList<>();
        view.setOnImageSelectListener(new ViewPagerWithIndexCenter.OnImageSelectListener() {
            @Override
            public void onImageSelected(int position, List<String> images) {
                taps.add(position + " of " + images.size());
            }
        });
        view.setData(Arrays.asList("a.png", "b.png"));
        // Idling lets the pager build its pages before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.indicator).getVisibility());
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_vad_img);
        // Tapping the first page reports position 0 together with the full list of 2 images.
        pager.getChildAt(0).performClick();
        assertEquals("[0 of 2]", taps.toString());

        view.setData(Arrays.asList("a.png"));
        // With a single image the dot indicator is removed with GONE.
        assertEquals(View.GONE, view.findViewById(R.id.indicator).getVisibility());
    }
}
