/*
 * Runs barcode decoding on its own Looper thread. The constructor builds the zxing hint table.
 * run() creates a DecodeHandler with those hints on this thread and then loops forever.
 * awaitHandler() blocks callers until run() has published that handler, so the thread must be
 * started before anyone waits.
 */
package com.jalsaria.qrcode.scan.decoding;

import android.os.Handler;
import android.os.Looper;

import com.jalsaria.qrcode.scan.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

	private final ScanActivity activity;
	/**
	 * Capacity 3 matches the most keys ever put: formats, character set and the point callback.
	 */
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch decodeLatch;

	DecodeThread(ScanActivity activity,
			Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {

		this.activity = activity;
		// One count, released once by run() after the handler exists, so awaitHandler() never
		// returns a handler from before it was set.
		decodeLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// A null or empty format list falls back to the primary plus secondary format sets, so the
		// decoder always has formats to try.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormatManager.PRIMARY_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.SECONDARY_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				resultPointCallback);
	}

	Handler awaitHandler() {
		try {
			// If this wait is interrupted it ends early, and the returned handler can still be
			// null.
			decodeLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// Counts down before loop(), because loop() does not return while the thread runs.
		decodeLatch.countDown();
		Looper.loop();
	}

}
