/*
 * A view that paints a single Frame's bitmap at that frame's offset. The Frame is created once
 * during construction and handed out by getAnimationBitmap.
 */
package com.jalsaria.kongkong.debug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AnimationView extends View {

	/**
	 * Holds the bitmap and pixel offset that onDraw reads; both offsets start at zero.
	 */
	public class Frame {
		private Bitmap bitmap;
		private int offsetX = 0;
		private int offsetY = 0;
		public Bitmap getBitmap() {
			return bitmap;
		}

		public int getOffsetX() {
			return offsetX;
		}

		
		public int getOffsetY() {
			return offsetY;
		}
		
	}

	private Frame frame;

	public AnimationView(Context context) {
		this(context, null);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFrame(context);
	}

	public Frame getAnimationBitmap() {
		return frame;
	}

	private void initFrame(Context context) {
		frame = new Frame();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// With no bitmap set, nothing is drawn.
		if (frame.getBitmap() != null) {
			canvas.drawBitmap(frame.getBitmap(), frame.getOffsetX(), frame.getOffsetY(), null);
		}
	}
}
