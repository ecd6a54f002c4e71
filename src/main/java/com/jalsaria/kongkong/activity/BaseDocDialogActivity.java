/*
 * Fills the title and content text views from string resource ids that subclasses supply through
 * the two abstract methods.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;

public abstract class BaseDocDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView contentTv = (TextView) findViewById(R.id.tv_title);
		// getString throws when the returned id is not a string resource, so each override must
		// return a valid one.
		contentTv.setText(getString(clearCurrentActivity()));
		TextView stepTv = (TextView) findViewById(R.id.tv_content);
		stepTv.setText(getString(hideSoftInput()));
	}

	protected abstract int clearCurrentActivity();
	
	protected abstract int hideSoftInput();
}
