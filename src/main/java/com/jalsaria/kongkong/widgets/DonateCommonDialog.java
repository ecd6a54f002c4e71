/*
 * A CommonDlg that differs only in the layout it inflates. Each constructor passes its arguments
 * unchanged to the matching CommonDlg constructor, and getLayoutId points to special_popup_dialog.
 * The superclass constructor calls getLayoutId first, so this override is already in effect when
 * the views are looked up. That layout must therefore provide the same title, content,
 * content-view and button ids.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.view.View;

import com.jalsaria.kongkong.R;

public class DonateCommonDialog extends CommonDlg {


    public DonateCommonDialog(Context context, String title, String message, View v, DialogAction positiveAction, DialogAction negativeAction, Boolean ifCancelBtn) {
        super(context, title, message, v, positiveAction, negativeAction, ifCancelBtn);
    }

    public DonateCommonDialog(Context context, String Title, String message, DialogAction positiveAction, Boolean ifCancelBtn) {
        super(context, Title, message, positiveAction, ifCancelBtn);
    }

    public DonateCommonDialog(Context context, String Title, View v, DialogAction positiveAction, Boolean ifCancelBtn) {
        super(context, Title, v, positiveAction, ifCancelBtn);
    }

    public DonateCommonDialog(Context context, String Title, String message, View v, DialogAction positiveAction, DialogAction negativeAction) {
        super(context, Title, message, v, positiveAction, negativeAction);
    }

    public DonateCommonDialog(Context context, String Title, String message) {
        super(context, Title, message);
    }

    @Override
    protected int getLayoutId() {
        // Returns a constant and reads no fields. This matters because it runs inside the
        // superclass constructor, before any fields of this class would be set.
        return R.layout.special_popup_dialog;
    }

}
