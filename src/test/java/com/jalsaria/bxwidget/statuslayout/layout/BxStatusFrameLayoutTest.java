/*
 * Checks that the status layouts hide their own child while a loading, empty or error view is
 * shown, and bring it back on NORMAL. The frame variant is stepped through all three status types.
 * After each step every status view is checked, so exactly one may be visible. The linear and
 * relative variants are checked for the layout params they give the status view that replaces the
 * content.
 */
package com.jalsaria.bxwidget.statuslayout.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup.ViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BxStatusFrameLayoutTest {

    @Test
    public void switchesBetweenLoadingEmptyErrorAndContent() {
        BxStatusFrameLayout layout = new BxStatusFrameLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        layout.addView(content);

        // Each pass expects the chosen status view VISIBLE and the other two GONE, so a view left
        // showing from the previous pass fails; e.g. after ERROR, both LOADING and EMPTY must be
        // GONE.
        for (ViewType type : new ViewType[]{ViewType.LOADING, ViewType.EMPTY, ViewType.ERROR}) {
            layout.showView(type);
            assertEquals(type + " content", View.GONE, content.getVisibility());
            for (ViewType other : new ViewType[]{ViewType.LOADING, ViewType.EMPTY, ViewType.ERROR}) {
                assertEquals(type + " " + other, other == type ? View.VISIBLE : View.GONE,
                        layout.getTypeView(other).getVisibility());
            }
        }
        // NORMAL must restore the content child and also hide the last status view shown, which
        // here is ERROR.
        layout.showView(ViewType.NORMAL);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.getTypeView(ViewType.ERROR).getVisibility());
    }

    @Test
    public void linearAndRelativeLayoutsPutTheStatusViewInPlaceOfTheContent() {
        BxStatusLinearLayout linear = new BxStatusLinearLayout(RuntimeEnvironment.getApplication());
        BxStatusRelativeLayout relative = new BxStatusRelativeLayout(RuntimeEnvironment.getApplication());
        View content = new View(linear.getContext());
        linear.addView(content);
        linear.showView(ViewType.EMPTY);
        assertEquals(View.GONE, content.getVisibility());
        View empty = linear.getTypeView(ViewType.EMPTY);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // the linear one wraps it in a frame that fills the layout; the relative one centres it
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, empty.getLayoutParams().height);
        // The relative layout gets no content child; only the error view's visibility and params
        // are checked.
        relative.showView(ViewType.ERROR);
        View error = relative.getTypeView(ViewType.ERROR);
        assertEquals(View.VISIBLE, error.getVisibility());
        // getRules is indexed by rule verb, and any nonzero entry at CENTER_IN_PARENT means that
        // rule was set on the error view.
        assertTrue(((RelativeLayout.LayoutParams) error.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT] != 0);
    }
}
