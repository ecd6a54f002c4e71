/*
 * Shows a ConfirmDialog with a message and two DialogButton actions, then clicks its buttons. It
 * checks the positive label and that each click runs its own button's cancelDialog callback, in
 * click order.
 */
package com.jalsaria.kongkong.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void eachButtonRunsItsOwnAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> ran = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity, "确定要删除这个地址吗？", new DialogButton("确定") {
            @Override
            public void cancelDialog(Dialog dialog) {
                ran.add("positive");
            }
        }, new DialogButton("取消") {
            @Override
            public void cancelDialog(Dialog dialog) {
                ran.add("negative");
            }
        });
        dialog.show();

        // The button views come from the dialog's layout and can only be found after show.
        TextView positive = (TextView) dialog.findViewById(R.id.positiveBtn);
        TextView negative = (TextView) dialog.findViewById(R.id.negativeBtn);
        assertEquals("确定", positive.getText().toString());
        negative.performClick();
        positive.performClick();
        // Clicking negative first and seeing it first in the list shows the two actions are not
        // swapped.
        assertEquals("[negative, positive]", ran.toString());
    }
}
