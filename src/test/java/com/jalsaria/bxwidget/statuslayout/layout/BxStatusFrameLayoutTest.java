package com.jalsaria.bxwidget.statuslayout.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

        for (ViewType type : new ViewType[]{ViewType.LOADING, ViewType.EMPTY, ViewType.ERROR}) {
            layout.showView(type);
            assertEquals(type + " content", View.GONE, content.getVisibility());
            for (ViewType other : new ViewType[]{ViewType.LOADING, ViewType.EMPTY, ViewType.ERROR}) {
                assertEquals(type + " " + other, other == type ? View.VISIBLE : View.GONE,
                        layout.getTypeView(other).getVisibility());
            }
        }
        layout.showView(ViewType.NORMAL);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.getTypeView(ViewType.ERROR).getVisibility());
    }
}
