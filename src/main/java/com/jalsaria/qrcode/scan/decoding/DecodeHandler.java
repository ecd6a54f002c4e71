/*
 * Decodes camera preview frames with ZXing on a separate thread and reports each outcome to
 * ScanActivity. The activity sends a DECODE message carrying one frame, and handleMessage passes
 * it to decode. decode reads the luminance and tries the configured formats. It then posts either
 * handleDecode with the result or requestFrame to the UI thread, so every frame ends in one call
 * back to the activity. A QUIT message ends this thread's looper.
 */
package com.jalsaria.qrcode.scan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsaria.qrcode.scan.ScanActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;

/**
 * Runs on the DecodeThread: decodes each preview frame sent to it (DECODE: the frame's bytes,
 * width, height) and tells the activity what it found, or asks it for the next frame; QUIT ends the
 * thread.
 */
public final class DecodeHandler extends Handler {

    public static final int DECODE = 1;
    public static final int QUIT = 2;

    private final ScanActivity activity;
    /**
     * One reader is reused for every frame; the constructor configures it once with the hints.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(ScanActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader.setHints(hints);
    }

    /**
     * Starts a DecodeThread for the activity (all formats) and answers its handler.
     */
    public static Handler start(ScanActivity activity, ResultPointCallback resultPointCallback) {
        DecodeThread thread = new DecodeThread(activity, null, null, resultPointCallback);
        thread.start();
        return thread.awaitHandler();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == QUIT) {
            // Quits the looper of the thread this handler runs on, which is the decode thread.
            // Messages still queued are dropped, and the thread's loop ends after this returns.
            Looper.myLooper().quit();
        }
    }

    /**
     * The frame is the camera's YUV preview; its first width x height bytes are the luminance.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Reads the whole frame with no crop and no mirroring. For a 640x480 frame, that is
            // the first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // A frame with no readable code, or one the source or reader rejects, leaves result
            // null instead of ending the thread.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing found in this frame
        } finally {
            // Runs after every attempt, whether a code was found or not, so state from one frame
            // does not carry into the next.
            reader.reset();
        }
        final Result found = result;
        // The activity is only called on its UI thread; the decode thread returns at once to take
        // the next message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    activity.handleDecode(found);
                } else {
                    activity.requestFrame();
                }
            }
        });
    }
}
