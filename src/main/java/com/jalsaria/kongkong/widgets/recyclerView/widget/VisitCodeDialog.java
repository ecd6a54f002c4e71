/*
 * Plain dialog without a title bar that shows the invite-code layout.
 */
package com.jalsaria.kongkong.widgets.recyclerView.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.jalsaria.kongkong.R;

/**
 * The invite-code dialog: an input (visit_code_dialog_edit_text) and a submit button
 * (dialog_visit_code_button) that the caller wires.
 */
public class VisitCodeDialog extends Dialog {

    public VisitCodeDialog(Context context) {
        super(context);
        // The feature has to be requested before setContentView; requesting a window feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_visit_code);
    }
}
