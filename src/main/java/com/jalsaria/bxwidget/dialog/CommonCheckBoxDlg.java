/*
 * Adds a labelled checkbox to the common dialog by supplying its own layout and wiring a caller
 * listener to that checkbox.
 */
package com.jalsaria.bxwidget.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalsaria.bxwidget.R;
import com.jalsaria.kongkong.widgets.DialogAction;

public class CommonCheckBoxDlg extends CommonDlg {

	public CommonCheckBoxDlg(Context context, String title, CharSequence content, String checkBoxText, DialogAction action,
			DialogAction second, String cancelLabel, CompoundButton.OnCheckedChangeListener cblistener) {
		// No custom content view is passed; the checkbox lookups below work because super has
		// already inflated the checkbox layout.
		super(context, title, content, null, action, second, cancelLabel);
		((CheckBox)findViewById(R.id.dlg_checkbox)).setText(checkBoxText);
		((CheckBox)findViewById(R.id.dlg_checkbox)).setOnCheckedChangeListener(cblistener);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.checkbox_popup_dialog;
	}

}
