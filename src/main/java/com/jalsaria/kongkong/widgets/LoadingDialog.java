/*
 * Progress dialog with its own title-less layout that shows a hint line only when a message is
 * set.
 */
package com.jalsaria.kongkong.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) { 
		super(context, R.style.PopupDialogStyle);
	}
	
	/**
	 * Holds the message until onCreate creates hintView, so setMessage can be called before show.
	 */
	CharSequence message;
	TextView hintView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		// requestFeature must be called before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rotate_dialog_view);
		findViewById(R.id.progress_percent);
		hintView = (TextView)findViewById(R.id.hint); 
		hintView.setText(message);
		
		// An empty message hides the hint. A later setMessage updates the text but does not make
		// the hint visible again.
		if (TextUtils.isEmpty(message)) {
			hintView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setMessage(CharSequence message) {
		this.message = message;
		if (hintView != null) {
			hintView.setText(message);
		}
	}
}
