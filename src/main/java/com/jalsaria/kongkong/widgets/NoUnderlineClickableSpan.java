/*
 * Clickable span that keeps the superclass's link drawing but turns off the underline.
 */
package com.jalsaria.kongkong.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
