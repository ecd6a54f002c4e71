/*
 * Thin AlertDialog.Builder subclass that accepts only an Activity as its context.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Activity;

public class AlertBuilder extends android.support.v7.app.AlertDialog.Builder {

	public AlertBuilder(Activity activity) {
		super(activity);
	}
}
