/*
 * Checks CommonRadioDlg. Its items appear as radio buttons with the given initial choice checked,
 * the currently checked item goes to the action each time confirm is tapped, and cancel closes the
 * dialog.
 */
package com.jalsaria.bxwidget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.dialog.CommonRadioDlg.RadioDialogAction;
import com.jalsaria.bxwidget.dialog.CommonRadioDlg.RadioItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRadioDlgTest {

    @Test
    public void theButtonGetsTheItemCheckedWhenItIsClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is what getValue returns, which is what the action records.
        List<RadioItem> items = Arrays.asList(new RadioItem("快递", "运费到付", "express"), new RadioItem("自取", "当面交接", "face"));
        final List<String> chosen = new ArrayList<>();
        // items.get(0) is the initial choice, which is why the first button starts checked.
        CommonRadioDlg dialog = new CommonRadioDlg(activity, "送出方式", items, items.get(0), new RadioDialogAction("确定") {
            @Override
            public void doAction(Dialog d, RadioItem item) {
                chosen.add(item.getValue());
            }
        }, true);
        dialog.show();

        RadioButton first = (RadioButton) dialog.findViewById(R.id.radio_pos);
        assertEquals("快递", first.getText().toString());
        assertTrue(first.isChecked());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Checking the second button changes what the next confirm passes, so chosen ends with
        // express first and then face.
        dialog.findViewById(R.id.radio_neg).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[express, face]", chosen.toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
